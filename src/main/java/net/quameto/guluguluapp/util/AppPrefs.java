/*
 * Stores app settings, login details and per-account values in one SharedPreferences file that is
 * opened once and cached in static fields, together with a single shared Editor. Per-account keys
 * are built by putting the current XMPP user name from XmppUtils in front of a fixed suffix, so
 * one suffix holds a separate value for each account. Every setter commits synchronously before it
 * returns. The odm counter and the server clock offset are also cached in static fields, loaded
 * from preferences on first read and written back on every change.
 */
package net.quameto.guluguluapp.util;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 操作设置的类
 */
public class AppPrefs {
	/**
	 * Cached on first use by getPreferences and getEditor; every method in the class goes through
	 * these two.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	private static long serverTime;

	private static long clientTime;

	public static long odmTime = 0;
	public static long odmCode = 0;
	
	/**
	 * The file name is the MD5 hex of the package name, opened with mode 0 (private); if hashing
	 * throws, the fixed name "YoYoLogin" is used instead.
	 */
	public static SharedPreferences getPreferences() {
		if (preferences == null) {
			String prefsName;
			try {
				prefsName = Md5Hex.md5Hex(YoYoApplication.getInstance()
						.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
				prefsName = "YoYoLogin";
			}
			preferences = YoYoApplication.getInstance().getSharedPreferences(
					prefsName, 0);
		}
		return preferences;
	}

	public static Editor getEditor() {
		if (editor == null) {
			// One Editor object is shared by all setters, so any puts made before a commit are
			// written out by that commit.
			editor = getPreferences().edit();
		}
		return editor;
	}

	public static void setUserString(String key, String value) {
		// An empty key or value is ignored, so this method can never clear a stored value.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		}
		Editor edit = getEditor();
		// The key is scoped to the account, e.g. user "u1" and key "Nick" are stored as "u1Nick";
		// getUserString must build the same prefix.
		key = XmppUtils.getCurrentUserName() + key;
		edit.putString(key, value);
		edit.commit();
	}

	public static void setReadStrangerTime(long time) {
		Editor edit = getEditor();
		String key = XmppUtils.getCurrentUserName() + "_Read_STRANGER_TIME";
		edit.putLong(key, time);
		edit.commit();
	}

	public static String getUserString(String key) {
		key = XmppUtils.getCurrentUserName() + key;
		return getPreferences().getString(key, null);
	}

	public static int getTextType() {
		String key = XmppUtils.getCurrentUserName() + "TextType";
		int type = getPreferences().getInt(key, -1);
		// -1 means nothing is stored for this account, so the medium typeface size resource is
		// used.
		if (type == -1) {
			type = YoYoApplication.getInstance().getResources()
					.getInteger(R.integer.typeface_size_middle);
		}
		return type;
	}

	public static long getReadStrangerTime() {
		String key = XmppUtils.getCurrentUserName() + "_Read_STRANGER_TIME";
		return getPreferences().getLong(key, 0);
	}

	public static int getCityDbVersion() {
		return getPreferences().getInt("cityDbVersionKey", 0);
	}

	public static void setCityDbVersion(int cityDbVersion) {
		Editor edit = getEditor();
		edit.putInt("cityDbVersionKey", cityDbVersion);
		edit.commit();
	}

	public static String getUsername() {
		return getPreferences().getString("username", null);
	}

	public static boolean isFirstUserApp() {
		return getPreferences().getBoolean("isFirstUserApp", true);
	}

	public static void setFirstUserApp(boolean isFirstUserApp) {
		Editor edit = getEditor();
		edit.putBoolean("isFirstUserApp", isFirstUserApp);
		edit.commit();
	}

	/**
	 * Null fields, a zero time and a type of -1 are skipped, so earlier stored values survive;
	 * isHadLogin is always written. Returns the result of commit.
	 */
	public static boolean saveLoginInfo(TimedEntry loginInfo) {
		Editor edit = getEditor();
		if (loginInfo.getName() != null) {
			edit.putString("origninalName", loginInfo.getName());
		}
		if (loginInfo.getLabel() != null) {
			edit.putString("username", loginInfo.getLabel());
		}
		if (loginInfo.getDetail() != null) {
			edit.putString("password", loginInfo.getDetail());
		}
		if (loginInfo.getValue() != null) {
			// The value is DES-encrypted and hex-encoded by DesUtil; getLoginInfo decrypts it with
			// the same key.
			String origninalPSW = DesUtil.encrypt(loginInfo.getValue(), "YOYO");
			edit.putString("origninalPSW", origninalPSW);
		}
		if (loginInfo.getTime() != 0) {
			edit.putLong("loginTime", loginInfo.getTime());
		}

		if (loginInfo.type != -1) {
			edit.putInt("thirdPartType", loginInfo.type);
		}

		if (loginInfo.tag != null) {
			edit.putString("httpLoginUserName", loginInfo.tag);
		}

		if (loginInfo.imageUrl != null) {
			// imageUrl is stored under "xmppPassword", which getLoginInfo reads back.
			edit.putString("xmppPassword", loginInfo.imageUrl);
		}
		edit.putBoolean("isHadLogin", loginInfo.isEnabled());
		return edit.commit();
	}

	/**
	 * Always returns a new entry; missing keys give null strings, false, time 0 and type 0 rather
	 * than -1.
	 */
	public static TimedEntry getLoginInfo() {
		TimedEntry entry = null;
		SharedPreferences prefs = getPreferences();
		String origninalName = prefs.getString("origninalName", null);
		String label = prefs.getString("username", null);
		String origninalPSW = prefs.getString("origninalPSW", null);
		String value;
		if (origninalPSW != null) {
			// If decryption fails, DesUtil returns the stored hex unchanged.
			value = DesUtil.decrypt(origninalPSW, "YOYO");
		} else {
			value = origninalPSW;
		}
		String detail = prefs.getString("password", null);
		boolean enabled = prefs.getBoolean("isHadLogin", false);
		long time = prefs.getLong("loginTime", 0);
		int type = prefs.getInt("thirdPartType", 0);
		String httpLoginUserName = prefs.getString("httpLoginUserName", null);
		String xmppPassword = prefs.getString("xmppPassword", null);
		entry = new TimedEntry(origninalName, label, value, detail,
				xmppPassword, enabled, time, type, httpLoginUserName);
		return entry;
	}

	public static void clearLoginInfo() {
		Editor editor = getEditor();
		editor.putBoolean("isHadLogin", false);
		// Writing null through the Editor removes the key; origninalName, loginTime, thirdPartType
		// and httpLoginUserName are kept.
		editor.putString("password", null);
		// 为了给注销登陆用。
		editor.putString("origninalPSW", null);
		editor.putString("xmppPassword", null);
		editor.putString("username", null);
		editor.commit();
	}

	public static void setCircleId(String circleId) {
		Editor editor = getEditor();
		String currentUserName = XmppUtils.getCurrentUserName();
		editor.putString(currentUserName + "_CircleId", circleId);
		editor.commit();
	}

	public static String getCircleId() {
		String name = XmppUtils.getCurrentUserName();
		return getPreferences().getString(name + "_CircleId", "");
	}

	public static void setCircleCount(int count) {
		Editor editor = getEditor();
		String currentUserName = XmppUtils.getCurrentUserName();
		editor.putInt(currentUserName + "_CircleCount", count);
		editor.commit();
	}

	public static int getCircleCount() {
		String name = XmppUtils.getCurrentUserName();
		return getPreferences().getInt(name + "_CircleCount", 0);
	}

	/**
	 * 0 means not loaded yet; when nothing is stored, the current XMPP time is returned but not
	 * saved.
	 */
	public static long getOdmTime() {
		if(odmTime==0){
			long time = XmppUtils.getCurrentTime();
			odmTime = getPreferences().getLong("odmTime", time);
		}
		return odmTime;
	}

	/**
	 * Starting a new odm time resets the counter, so the next nextOdmCode call returns 1.
	 */
	public static boolean saveOdmTime(long odmTime) {
		AppPrefs.odmTime = odmTime;
		AppPrefs.odmCode = 0;
		Editor editor = getEditor();
		editor.putLong("odmTime", odmTime);
		editor.putLong("odmCode", odmCode);
		return editor.commit();
	}

	/**
	 * Reloads the stored counter when the cached one is 0, then increments and persists it, e.g.
	 * stored 41 returns 42.
	 */
	public static long nextOdmCode() {
		if (odmCode == 0) {
			odmCode = AppPrefs.getPreferences().getLong("odmCode", 0);
		}
		odmCode++;
		Editor editor = AppPrefs.getEditor();
		editor.putLong("odmCode", odmCode);
		editor.commit();
		return odmCode;
	}

	/**
	 * Records the server time together with the local clock at the same moment, so getServerTime
	 * can add the time elapsed since.
	 */
	public static void saveServerTime(long serverTime) {
		AppPrefs.serverTime = serverTime;
		AppPrefs.clientTime = System.currentTimeMillis();
		Editor editor = getEditor();
		editor.putLong("serverTime", AppPrefs.serverTime);
		editor.putLong("clientTime", AppPrefs.clientTime);
		editor.commit();
	}

	public static long getServerTime() {
		long nowTime = System.currentTimeMillis();
		if (serverTime == 0 || clientTime == 0) {
			serverTime = getPreferences().getLong("serverTime", nowTime);
			clientTime = getPreferences().getLong("clientTime", nowTime);
		}
		// Example: server 1000 saved at client 900; at client 950 the result is 1050. With nothing
		// stored, both default to now, so local time is returned.
		return serverTime + (nowTime - clientTime);
	}

}
