package net.quameto.guluguluapp.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

/**
 * The backend replacement's memory: everything the endpoints keep, filled only from what clients
 * send. One instance per running server; the dispatcher holds its lock while an endpoint runs.
 */
public class Store {

	/** A registered account and its profile. {@code id} is the user id the app calls username (XMPP localpart). */
	public static class User {
		public final String id;
		public String account, accountMd5, password; // plain account name, md5 of it, password as the client sends it (md5 hex)
		public String token;                       // current session token; null when logged out
		public long createTime, lastLoginTime, loginTime;
		public boolean profileDone, kickPending;
		public int thirdPartCode;                  // 0 normal account, 1 Sina, 2 Tencent
		public String thirdPartUid, thirdPartNickname, thirdPartToken;
		public String nickname, portraitUrl, city, province, signature, birthday, zoneBackgroundUrl, mobile, channelId, imei;
		public int gender = 1, memberGrade = 1, pointGrade = 1;
		public String terminalId, terminalName, terminalModel, lastLoginVersion;
		public int canPrompt = 1, canRemind = 1, canVibration = 1, isDistractionFree;
		public long beginTime, endTime;
		public final Set<String> friends = new LinkedHashSet<>(), rooms = new LinkedHashSet<>();
		public final Set<String> bannedFriends = new LinkedHashSet<>(), bannedRooms = new LinkedHashSet<>();
		public final Map<String, Integer> score = new LinkedHashMap<>();

		User(String id) {
			this.id = id;
		}
	}

	/** A verification code as an SMS gateway would have sent it. */
	public static class SmsCode {
		public final String mobile, code;
		public final long time;

		SmsCode(String mobile, String code, long time) {
			this.mobile = mobile;
			this.code = code;
			this.time = time;
		}
	}

	public final Map<String, User> users = new LinkedHashMap<>();          // by id
	final Map<String, User> byAccountMd5 = new HashMap<>();
	final Map<String, User> byToken = new HashMap<>();
	final Map<String, User> byThirdPart = new HashMap<>();                // "code#uid"
	public final Map<String, SmsCode> smsCodes = new HashMap<>();          // by mobile, the last one sent
	public final List<String> smsLog = new ArrayList<>();                  // every text "sent", in order
	public final Map<String, Map<Integer, byte[]>> blocks = new HashMap<>(); // upload blocks by fileKey
	public final Map<String, JsonObject> joined = new HashMap<>();         // getUnionFile replies by fileKey
	public final Map<String, byte[]> files = new LinkedHashMap<>();        // stored files by path ("group1/M00/...")
	public final List<String> logFiles = new ArrayList<>();
	public final Map<String, Long> sensitiveWords = new LinkedHashMap<>(); // word -> time added
	public final List<JsonObject> faq = new ArrayList<>();                 // {title, content, sortNum}
	public JsonObject latestApk;                                           // ApkInfo of a published version, null = none
	final Social social = new Social(this);                                // circles, topics, events, people

	/** Called with each new account (issue 18: XMPP account), and after a password change. */
	public final List<Consumer<User>> onAccountCreated = new CopyOnWriteArrayList<>();
	public final List<Consumer<User>> onPasswordChanged = new CopyOnWriteArrayList<>();

	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;
	private long nextFileNo = 1;

	public synchronized User createUser(String account, String password) {
		User u = new User(String.valueOf(nextUserId++));
		u.account = account;
		u.accountMd5 = md5(account);
		u.password = password;
		u.createTime = System.currentTimeMillis();
		users.put(u.id, u);
		byAccountMd5.put(u.accountMd5, u);
		for (Consumer<User> c : onAccountCreated) {
			c.accept(u);
		}
		return u;
	}

	public synchronized User byAccountMd5(String md5) {
		return md5 == null ? null : byAccountMd5.get(md5.toLowerCase());
	}

	public synchronized User byAccount(String account) {
		return account == null ? null : byAccountMd5.get(md5(account));
	}

	public synchronized User byNickname(String nickname) {
		for (User u : users.values()) {
			if (nickname.equalsIgnoreCase(u.nickname)) {
				return u;
			}
		}
		return null;
	}

	/** The account a mobile number finds: the one it is bound to, else the one named by it. */
	public synchronized User byMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return byAccount(mobile);
	}

	public synchronized User byThirdPart(int code, String uid) {
		return byThirdPart.get(code + "#" + uid);
	}

	public synchronized void linkThirdPart(User u, int code, String uid) {
		u.thirdPartCode = code;
		u.thirdPartUid = uid;
		byThirdPart.put(code + "#" + uid, u);
	}

	/** A new session token for the user; the previous one stops working. */
	public synchronized String newToken(User u) {
		dropToken(u);
		u.token = hex(16);
		byToken.put(u.token, u);
		return u.token;
	}

	public synchronized void dropToken(User u) {
		if (u.token != null) {
			byToken.remove(u.token);
			u.token = null;
		}
	}

	/** The user a {@code <userId>$android/<token>} pair stands for, or null when the token is unknown or replaced. */
	public synchronized User session(String jid, String token) {
		User u = token == null ? null : byToken.get(token);
		if (u == null || jid == null) {
			return null;
		}
		int cut = jid.indexOf('$');
		return u.id.equals(cut < 0 ? jid : jid.substring(0, cut)) ? u : null;
	}

	public synchronized void setPassword(User u, String password) {
		u.password = password;
		dropToken(u);
		for (Consumer<User> c : onPasswordChanged) {
			c.accept(u);
		}
	}

	/** A path for a new stored file, without suffix, in the form the app resolves by its first segment. */
	public synchronized String newFilePath() {
		long n = nextFileNo++;
		return String.format("group1/M00/%02X/%02X/%s", (n >> 8) & 0xff, n & 0xff, hex(12));
	}

	public synchronized String newSmsCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	public synchronized String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	/** The user's circles in the login reply's three lists (the circle endpoints fill them). */
	public synchronized JsonObject userCircleList(User u) {
		return CircleApi.userCircleLists(social, u);
	}

	/** A user as the app's UserItem reads it; the id goes under every name the beans may use for it. */
	public static JsonObject userJson(User u) {
		return BackendServer.obj("username", u.id, "userName", u.id, "userId", u.id, "nickname", u.nickname,
				"nicknamefirstletter", indexLetter(u.nickname),
				"portraitUrl", u.portraitUrl, "gender", u.gender, "city", u.city, "province", u.province,
				"signature", u.signature, "birthday", u.birthday, "zoneBackgroundUrl", u.zoneBackgroundUrl,
				"mobileno", u.mobile, "memberGrade", u.memberGrade, "pointgrade", u.pointGrade,
				"createTime", u.createTime, "lastLoginTime", u.lastLoginTime == 0 ? null : u.lastLoginTime);
	}

	/** The contact index letter of a nickname: its first letter A-Z, else "#" (as the app groups non-Latin names). */
	static String indexLetter(String nickname) {
		char c = nickname == null || nickname.isEmpty() ? '#' : Character.toUpperCase(nickname.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format("%02x", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
