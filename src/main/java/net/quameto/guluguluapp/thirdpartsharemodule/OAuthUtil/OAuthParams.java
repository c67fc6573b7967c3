/*
 * Ordered key/value list held in two parallel lists, where the same index pairs a key with its
 * value. add is the only way entries are added. removeKey removes from both lists at once, which
 * keeps the indexes aligned.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 封装oAuth请求所需要的参数
 */
public class OAuthParams {
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String>();

	// 返回指定键的index，如果没有找到，返回-1
	private int indexOfKey(String key) {
		int index = -1;
		if (keys.contains(key)) {
			index = keys.indexOf(key);
		}
		return index;
	}

	public int size() {
		return keys.size();
	}

	public String getKeyAt(int index) {
		// An out-of-range index gives an empty string here but null from getValueAt.
		String key = "";
		if (index >= 0 && index < keys.size()) {
			key = keys.get(index);
		}
		return key;
	}
	
	public void removeKey(String key){
		int index = keys.indexOf(key);
		if(index >= 0){
			keys.remove(index);
			values.remove(index);
		}
	}

	// 添加参数
	public void add(String key, String value) {
		// TextUtils.isEmpty is true for null or "", so a pair with a missing key or value is
		// dropped silently. Duplicate keys are kept.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			this.keys.add(key);
			this.values.add(value);
		}
	}

	public String getValueAt(int index) {
		String value = null;
		if (index >= 0 && index < keys.size()) {
			value = values.get(index);
		}
		return value;
	}

	// 依据具体的key返回value，如果没找到这个key，返回null
	public String getValue(String key) {
		String value = null;
		int index = indexOfKey(key);
		if (index >= 0 && index < keys.size()) {
			value = values.get(index);
		}
		return value;
	}

	
	
}
