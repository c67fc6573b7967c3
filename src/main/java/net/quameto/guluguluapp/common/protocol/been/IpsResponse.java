/*
 * Server reply carrying service addresses and settings, plus a group mapping text that getGroupMap
 * turns into a key/value map.
 */
package net.quameto.guluguluapp.common.protocol.been;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class IpsResponse extends Response {
	public String chat_ip;
	public int block_size;
	public String itfs_ip;
	public String op_ip;
	public String im_ip;
	public int thread_number;
	public String group_mapping;
	
	/**
	 * Example: "a=1#b=2" gives {a=1, b=2}; a text without "#" must contain "=" to yield a pair,
	 * and null or empty text yields an empty map.
	 */
	private HashMap<String,String> getMap(String mapString) {
		HashMap<String,String> map = new HashMap<String, String>();
		if(mapString != null && mapString.length() > 0) {
			if(mapString.contains("#")) {
				String[] ss = mapString.split("#");
				if(ss != null) {
					for(int i = 0; i < ss.length; i++) {
						setMap(map, ss[i]);
					}
				}
			} else if(mapString.contains("=")) {
				setMap(map, mapString);
			}
		}
		return map;
	}

	/**
	 * Only pairs that split into exactly two parts are kept: "a=1=2" is skipped, and "a=" is
	 * skipped because split drops the trailing empty part. A duplicate key keeps the later value.
	 */
	private void setMap(HashMap<String, String> map, String pair) {
		if(pair != null) {
			String[] content = pair.split("=");
			if(content.length == 2) {
				String key = content[0];
				String value = content[1];
				map.put(key, value);
			}
		}
	}

	/**
	 * Parses group_mapping again on every call, so changes to the field show up in the next
	 * result.
	 */
	public HashMap<String, String> getGroupMap() {
		return getMap(group_mapping);
	}

}
