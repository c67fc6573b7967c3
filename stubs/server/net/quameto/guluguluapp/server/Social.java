/*
 * Keeps the social data in in-memory maps keyed by string ids, which newId draws from a single
 * counter; a Person record is created the first time it is looked up, and account fields are read
 * from the store's users. Helpers turn this state into the JSON the app's beans read:
 * viewer-dependent views of circles, members and users, post bodies parsed from the app's bbs XML
 * with regular expressions, votes that show the viewer's own picks, and pages cut either by page
 * number or by a time cursor. tick hands out strictly increasing times so that they can serve as
 * page cursors. notice and award write their records onto the affected Person, and award also
 * recomputes the user's point grade.
 */
package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Store.User;

/**
 * The social state of the backend replacement: circles and their members, topics, posts, comments,
 * votes, events, and what joins users (follows, friendships, blacklists, labels, impressions,
 * visitors, favourites, reports). Filled only from what clients send, apart from the small label,
 * category and impression catalogues the app lists. Runs under the store's lock like the rest.
 */
class Social {

	// circle member roles, as the app's CircleMemberType numbers them
	static final int CONCERN = -2, NONE = 0, MEMBER = 1, MANAGER = 2, MASTER = 4;
	// circle states (CircleState) and types (CircleType)
	static final int OPEN = 2, CLOSED = 3, PUBLIC = 1, PRIVATE = 2;
	// activity states as the app shows them: 1 sign-up, 2 preparing, 3 running, 4 ended, 5 cancelled
	static final int SIGNUP = 1, PREPARING = 2, RUNNING = 3, ENDED = 4, CANCELLED = 5;
	// a user's relation to an event: 0 creator, 1 organiser, 2 signed up, 3 waiting for approval, 4 follows, 5 none
	static final int J_CREATOR = 0, J_ORGANIZER = 1, J_JOINED = 2, J_APPLIED = 3, J_CONCERN = 4, J_NONE = 5;
	// post kinds: a reply in a topic, a post in an event's discussion, a post in the personal space / friends' feed
	static final int TOPIC_POST = 1, ACTIVITY_POST = 2, SHARING_POST = 3;

	static class Member {
		final String userId;
		int role;
		long joinTime;
		String alias;
		long silencedUntil;

		Member(String userId, int role, long joinTime) {
			this.userId = userId;
			this.role = role;
			this.joinTime = joinTime;
		}
	}

	static class Application {
		final String id, userId;
		String reason, image, email;
		final long time;
		int status; // 0 waiting, 1 approved, 2 refused

		Application(String id, String userId, long time) {
			this.id = id;
			this.userId = userId;
			this.time = time;
		}
	}

	static class Circle {
		final String id;
		String name, description, portraitUrl, posterUrl, categoryId, creatorId, hostId;
		int circleType = PUBLIC, status = OPEN, memberLimit;
		long createTime;
		final List<String> labels = new ArrayList<>();
		final Map<String, Member> members = new LinkedHashMap<>();
		final Map<String, Long> concerns = new LinkedHashMap<>();           // followers, by time
		final Map<String, Application> applies = new LinkedHashMap<>();     // join applications by user
		final Map<String, Application> hostApplies = new LinkedHashMap<>(); // host applications by user
		final Map<String, Long> invites = new LinkedHashMap<>();            // invited user -> time
		final Map<String, String> inviters = new HashMap<>();
		final Map<String, Long> blacklist = new LinkedHashMap<>();          // kicked out, may not rejoin
		final List<String> topics = new ArrayList<>(), activities = new ArrayList<>();
		final List<JsonObject> album = new ArrayList<>();
		final List<Report> reports = new ArrayList<>();
		boolean recruiting;                                                 // the creator looks for a host

		Circle(String id) {
			this.id = id;
		}

		int role(String userId) {
			if (userId == null) {
				return NONE;
			}
			Member m = members.get(userId);
			if (m != null) {
				return m.role;
			}
			return concerns.containsKey(userId) ? CONCERN : NONE;
		}

		boolean isMember(String userId) {
			return members.containsKey(userId);
		}

		boolean isManager(String userId) {
			return role(userId) >= MANAGER;
		}
	}

	/** A report of a topic, post, comment or event, kept with its circle. */
	static class Report {
		final String id, objectId, userId;
		final int objectType; // ObjectType: 21 topic, 22 post, 23 comment, 31 event, 32 event post, 33 its comment
		final long time;
		String reason;
		int handled;

		Report(String id, String objectId, int objectType, String userId, long time) {
			this.id = id;
			this.objectId = objectId;
			this.objectType = objectType;
			this.userId = userId;
			this.time = time;
		}
	}

	/** A topic: its posts are the floors, floor 0 being the opening post. */
	static class Topic {
		final String id, circleId, creatorId;
		final long createTime;
		long lastTime;
		int top, digest;
		boolean deleted;
		final List<Post> floors = new ArrayList<>();
		String activityId; // a topic promoting an event (voice slogan)

		Topic(String id, String circleId, String creatorId, long time) {
			this.id = id;
			this.circleId = circleId;
			this.creatorId = creatorId;
			this.createTime = time;
			this.lastTime = time;
		}

		Post opening() {
			return floors.isEmpty() ? null : floors.get(0);
		}
	}

	static class Vote {
		final String id;
		final boolean multi;
		final List<String[]> items = new ArrayList<>();                 // {itemId, title}
		final Map<String, Set<String>> voters = new LinkedHashMap<>();  // user -> chosen item ids
		String title = "";

		Vote(String id, boolean multi) {
			this.id = id;
			this.multi = multi;
		}

		int count(String itemId) {
			int n = 0;
			for (Set<String> s : voters.values()) {
				if (s.contains(itemId)) {
					n++;
				}
			}
			return n;
		}
	}

	/** A post: a floor of a topic, a post in an event's discussion, or a post in someone's space. */
	static class Post {
		final String id, userId;
		final int kind;
		String parentId, circleId; // topic id / event id / owner's user id
		int floor, module, onTop;
		final long createTime;
		long updateTime;
		JsonObject content;
		String text;
		String location;
		Vote vote;
		boolean deleted;
		final List<Comment> comments = new ArrayList<>();
		final Map<String, Long> supporters = new LinkedHashMap<>();
		final List<JsonObject> history = new ArrayList<>(); // earlier versions, for the edit record

		Post(String id, int kind, String userId, long time) {
			this.id = id;
			this.kind = kind;
			this.userId = userId;
			this.createTime = time;
			this.updateTime = time;
		}

		int liveComments() {
			int n = 0;
			for (Comment c : comments) {
				if (!c.deleted) {
					n++;
				}
			}
			return n;
		}
	}

	static class Comment {
		final String id, postId, userId;
		final long time;
		JsonObject content;
		String text, at;
		boolean deleted;

		Comment(String id, String postId, String userId, long time) {
			this.id = id;
			this.postId = postId;
			this.userId = userId;
			this.time = time;
		}
	}

	static class Activity {
		final String id, circleId, creatorId;
		final long createTime;
		String title, detail, city, address, posterUrl, labelId, stopReason, cancelUserId;
		double x, y;
		long startTime, endTime, signUpEndTime;
		int signUpType = 1, isLimitMemberCount, memberCount, isFree = 1, fee, status = SIGNUP, top, digest;
		boolean confirmed;
		final Map<String, Integer> joins = new LinkedHashMap<>();     // user -> J_ORGANIZER / J_JOINED / J_APPLIED
		final Map<String, Long> joinTimes = new HashMap<>();
		final Map<String, Long> concerns = new LinkedHashMap<>();
		final Map<String, String> invited = new LinkedHashMap<>();    // invitee -> inviter
		final Map<String, JsonObject> scores = new LinkedHashMap<>(); // scorer -> {score, content, time}
		final Map<String, Map<String, Integer>> memberScores = new HashMap<>();
		final List<JsonObject> notices = new ArrayList<>();
		final List<String> posts = new ArrayList<>();
		final Set<String> modified = new LinkedHashSet<>();

		Activity(String id, String circleId, String creatorId, long time) {
			this.id = id;
			this.circleId = circleId;
			this.creatorId = creatorId;
			this.createTime = time;
		}

		/** The state by the clock, unless ended or cancelled by hand. */
		int status(long now) {
			if (status == CANCELLED || status == ENDED) {
				return status;
			}
			if (endTime > 0 && now > endTime) {
				return ENDED;
			}
			if (startTime > 0 && now > startTime) {
				return RUNNING;
			}
			if (status == PREPARING || (signUpEndTime > 0 && now > signUpEndTime)) {
				return PREPARING;
			}
			return SIGNUP;
		}

		int joinType(String userId) {
			if (creatorId.equals(userId)) {
				return J_CREATOR;
			}
			Integer j = joins.get(userId);
			if (j != null) {
				return j;
			}
			return concerns.containsKey(userId) ? J_CONCERN : J_NONE;
		}

		int count(int joinType) {
			int n = 0;
			for (int j : joins.values()) {
				if (j == joinType) {
					n++;
				}
			}
			return n;
		}

		/** Creator, organisers and those signed up. */
		int participants() {
			return 1 + count(J_ORGANIZER) + count(J_JOINED);
		}
	}

	/** Per-user data that is not part of the account. */
	static class Person {
		final String id;
		final Map<String, Long> follows = new LinkedHashMap<>();   // users this one follows, by time
		final Map<String, Long> fans = new LinkedHashMap<>();      // users following this one
		final Map<String, Long> blacklist = new LinkedHashMap<>(); // users this one blocked
		final Map<String, String> aliases = new HashMap<>();
		final List<String> labels = new ArrayList<>();
		final Map<String, Long> visitors = new LinkedHashMap<>();  // who looked at this one's zone, last time
		final Map<String, Map<String, Long>> impressions = new LinkedHashMap<>(); // giver -> impression id -> time
		final List<JsonObject> favorites = new ArrayList<>();
		final List<JsonObject> notices = new ArrayList<>();        // dynamic notices ("about me")
		final List<JsonObject> relevant = new ArrayList<>();       // comments and likes on this one's space posts
		final List<JsonObject> scoreRecords = new ArrayList<>();
		final List<JsonObject> tests = new ArrayList<>();
		final Set<String> hiddenCircles = new LinkedHashSet<>();
		final Map<Integer, Set<String>> nonNotify = new HashMap<>(); // setNtfStatusByOid: type (1 room, 2 room member, 3 friend) -> ids
		final List<String> circleOrder = new ArrayList<>();
		final List<String> sharing = new ArrayList<>();           // own space posts
		long relevantReadTime, noticeReadTime, fansReadTime;
		double x, y;
		long locationTime;
		int buttonStatus, isDisplayImpression = 1, canAutoAddMobileContact = 1, canAutoAddSinaContact = 1;
		int talent; // accepted the circle-talent title

		Person(String id) {
			this.id = id;
		}
	}

	final Store st;
	private long nextId = 200001;
	final Map<String, Circle> circles = new LinkedHashMap<>();
	final Map<String, Topic> topics = new LinkedHashMap<>();
	final Map<String, Post> posts = new LinkedHashMap<>();
	final Map<String, Comment> comments = new LinkedHashMap<>();
	final Map<String, Activity> activities = new LinkedHashMap<>();
	final Map<String, Vote> votes = new HashMap<>();
	final Map<String, Person> people = new HashMap<>();
	final Map<String, String> requestCodes = new HashMap<>();      // client request code -> created object id
	final Map<String, Integer> searchWords = new LinkedHashMap<>(); // hot words by times searched
	final List<JsonObject> imageReports = new ArrayList<>();
	// catalogues the app lists (seeded, small)
	final List<JsonObject> labelTree = new ArrayList<>();           // {id, name, iconUrl, child:[{id,name,iconUrl}]}
	final List<JsonObject> categories = new ArrayList<>();          // circle categories, same shape
	final List<JsonObject> impressionCatalog = new ArrayList<>();   // {id, name, gender}
	/** Called with (user id, notice) for each new dynamic notice, e.g. for an XMPP push of it. */
	final List<BiConsumer<String, JsonObject>> onNotice = new CopyOnWriteArrayList<>();

	Social(Store st) {
		this.st = st;
		seed();
	}

	private long lastTick;

	/** The current time, strictly later than the last one given: creation times double as page cursors. */
	synchronized long tick() {
		lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
		return lastTick;
	}

	synchronized String newId() {
		return String.valueOf(nextId++);
	}

	Person person(String userId) {
		return people.computeIfAbsent(userId, Person::new);
	}

	User user(String id) {
		return id == null ? null : st.users.get(id);
	}

	// ---- seeded catalogues ----

	private void seed() {
		String[][] tree = {
				{ "运动", "篮球", "足球", "羽毛球", "跑步", "游泳" },
				{ "音乐", "流行", "摇滚", "民谣", "古典" },
				{ "旅行", "自驾", "徒步", "摄影" },
				{ "美食", "烘焙", "川菜", "咖啡" },
				{ "游戏", "手游", "桌游", "电竞" },
				{ "阅读", "小说", "历史", "科幻" } };
		int id = 1;
		for (String[] row : tree) {
			JsonObject parent = obj("id", String.valueOf(id++), "name", row[0]);
			JsonArray child = new JsonArray();
			for (int i = 1; i < row.length; i++) {
				child.add(obj("id", String.valueOf(id++), "name", row[i], "parentid", parent.get("id").getAsString(), "indexno", i));
			}
			parent.add("child", child);
			labelTree.add(parent);
		}
		String[] cats = { "兴趣", "同城", "校园", "行业", "生活", "娱乐" };
		int cid = 101;
		for (String c : cats) {
			JsonObject parent = obj("id", String.valueOf(cid), "name", c);
			JsonArray child = new JsonArray();
			for (int i = 1; i <= 3; i++) {
				child.add(obj("id", String.valueOf(cid * 10 + i), "name", c + "·" + new String[] { "交流", "活动", "分享" }[i - 1],
						"parentid", String.valueOf(cid), "indexno", i));
			}
			parent.add("child", child);
			categories.add(parent);
			cid++;
		}
		String[][] imp = { { "靠谱", "2" }, { "幽默", "2" }, { "热心", "2" }, { "有才", "2" }, { "爱笑", "2" }, { "文艺", "2" },
				{ "阳光", "1" }, { "绅士", "1" }, { "可靠", "1" }, { "温柔", "0" }, { "可爱", "0" }, { "知性", "0" } };
		int iid = 301;
		for (String[] i : imp) {
			impressionCatalog.add(obj("id", String.valueOf(iid++), "name", i[0], "gender", Integer.parseInt(i[1])));
		}
	}

	JsonObject label(String id) {
		for (JsonObject p : labelTree) {
			if (p.get("id").getAsString().equals(id)) {
				return p;
			}
			for (JsonElement c : p.getAsJsonArray("child")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	JsonObject category(String id) {
		for (JsonObject p : categories) {
			if (p.get("id").getAsString().equals(id)) {
				return p;
			}
			for (JsonElement c : p.getAsJsonArray("child")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
					return c.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** The top-level category a category id belongs to (itself when top-level). */
	String topCategory(String id) {
		for (JsonObject p : categories) {
			if (p.get("id").getAsString().equals(id)) {
				return id;
			}
			for (JsonElement c : p.getAsJsonArray("child")) {
				if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
					return p.get("id").getAsString();
				}
			}
		}
		return null;
	}

	JsonObject impression(String id) {
		for (JsonObject i : impressionCatalog) {
			if (i.get("id").getAsString().equals(id)) {
				return i;
			}
		}
		return null;
	}

	// ---- relations ----

	boolean follows(String a, String b) {
		return a != null && b != null && person(a).follows.containsKey(b);
	}

	boolean friends(String a, String b) {
		return follows(a, b) && follows(b, a);
	}

	/** A follows (or stops following) B; mutual follows are friends, as the login's friend list shows. */
	void setFollow(String a, String b, boolean on) {
		Person pa = person(a), pb = person(b);
		User ua = user(a), ub = user(b);
		long now = System.currentTimeMillis();
		if (on) {
			pa.follows.putIfAbsent(b, now);
			pb.fans.putIfAbsent(a, now);
			if (follows(b, a) && ua != null && ub != null) {
				ua.friends.add(b);
				ub.friends.add(a);
			}
		} else {
			pa.follows.remove(b);
			pb.fans.remove(a);
			if (ua != null) {
				ua.friends.remove(b);
			}
			if (ub != null) {
				ub.friends.remove(a);
			}
		}
	}

	boolean blocked(String owner, String other) {
		return person(owner).blacklist.containsKey(other);
	}

	/** A dynamic notice ("Me" tab) for the user; objectType as the app's ObjectType (11 circle, 21 topic, 22 post, 31 event, 41 personal). */
	void notice(String toUser, String fromUser, int objectType, String text, String objectId) {
		if (toUser == null || toUser.equals(fromUser)) {
			return;
		}
		User from = user(fromUser);
		long now = System.currentTimeMillis();
		String parent = null;
		Post p = objectId == null ? null : posts.get(objectId);
		if (p != null) {
			parent = p.parentId;
		} else if (objectId != null && topics.containsKey(objectId)) {
			objectType = 21;
		}
		JsonObject n = obj("id", newId(), "type", String.valueOf(objectType), "objectType", objectType,
				"content", (from == null || from.nickname == null ? "" : from.nickname) + text, "objectId", objectId, "parentId", parent,
				"userId", fromUser, "bigintTime", now);
		person(toUser).notices.add(0, n);
		for (BiConsumer<String, JsonObject> c : onNotice) {
			c.accept(toUser, n);
		}
	}

	/** Adds points of one kind (exp, credit, manage, share, fate, interest) and keeps the record. */
	void award(String userId, String kind, int amount, String description, String objectName) {
		User u = user(userId);
		if (u == null || amount == 0) {
			return;
		}
		u.score.merge(kind, amount, Integer::sum);
		long now = System.currentTimeMillis();
		person(userId).scoreRecords.add(0, obj("id", newId(), "type", kindNo(kind), "kind", kind, "score", amount,
				"description", description, "objectName", objectName, "bigintTime", now, "createTime", fmt(now), "fromTime", fmt(now).substring(0, 10),
				"toTime", fmt(now).substring(0, 10)));
		int total = 0;
		for (int v : u.score.values()) {
			total += v;
		}
		u.pointGrade = 1 + total / 100;
	}

	static int kindNo(String kind) {
		switch (kind) {
		case "exp": return 1;
		case "credit": return 2;
		case "manage": return 3;
		case "share": return 4;
		case "fate": return 5;
		default: return 6;
		}
	}

	// ---- content (the app's <bbs> XML) ----

	/** A parsed body: the content object the beans read, plus the root's attributes. */
	static class Body {
		final JsonObject content = new JsonObject();
		final Map<String, String> attrs = new HashMap<>();
		String text = "";
		List<String> voteTitles;
		boolean voteMulti;

		int module() {
			try {
				return Integer.parseInt(attrs.getOrDefault("type", "0"));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		String attr(String k) {
			String v = attrs.get(k);
			return v == null || v.isEmpty() ? null : v;
		}
	}

	static final Pattern ROOT = Pattern.compile("^<(\\w+)((?:\\s+[\\w:]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*(/?)>(.*?)(?:</\\1>)?$", Pattern.DOTALL);
	static final Pattern ATTR = Pattern.compile("([\\w:]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
	static final Pattern CHILD = Pattern.compile("<txt>\\s*(?:<!\\[CDATA\\[(.*?)\\]\\]>|([^<]*))\\s*</txt>|<vot((?:\\s+[\\w:]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*>(.*?)</vot>|<(img|vic|vdo|loc)((?:\\s+[\\w:]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*/?>(?:\\s*</\\5>)?", Pattern.DOTALL);
	static final Pattern ITEM = Pattern.compile("<itm((?:\\s+[\\w:]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*/?>");

	static Map<String, String> attrs(String s) {
		Map<String, String> out = new HashMap<>();
		Matcher m = ATTR.matcher(s == null ? "" : s);
		while (m.find()) {
			out.put(m.group(1), unescape(m.group(2) != null ? m.group(2) : m.group(3)));
		}
		return out;
	}

	static String unescape(String s) {
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			if (semi > i && semi - i <= 10) {
				String e = s.substring(i + 1, semi);
				String r = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : null;
				try {
					if (r == null && e.startsWith("#x")) {
						r = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
					} else if (r == null && e.startsWith("#")) {
						r = new String(Character.toChars(Integer.parseInt(e.substring(1))));
					}
				} catch (IllegalArgumentException ex) {
					r = null;
				}
				if (r != null) {
					b.append(r);
					i = semi;
					continue;
				}
			}
			b.append(c);
		}
		return b.toString();
	}

	static String attr(Map<String, String> a, String k) {
		return a.getOrDefault(k, "");
	}

	/**
	 * Parses the body the app builds ({@code <bbs type pid aid at sid ...><img url thm/><vic url len/>
	 * <vdo .../><loc X Y info/><txt><![CDATA[...]]></txt><vot mul><itm tle/></vot></bbs>}); anything
	 * else is kept as plain text.
	 */
	static Body parseBody(String xml) {
		Body b = new Body();
		if (xml == null) {
			return b;
		}
		String s = xml.trim();
		Matcher root = ROOT.matcher(s);
		if (!s.startsWith("<") || !root.matches()) {
			b.text = s;
			if (!s.isEmpty()) {
				b.content.addProperty("txt", s);
			}
			return b;
		}
		b.attrs.putAll(attrs(root.group(2)));
		JsonArray pics = new JsonArray();
		Matcher m = CHILD.matcher(root.group(4) == null ? "" : root.group(4));
		while (m.find()) {
			if (m.group(1) != null || m.group(2) != null) {
				b.text = (m.group(1) != null ? m.group(1) : unescape(m.group(2))).trim();
			} else if (m.group(4) != null) {
				b.voteMulti = "1".equals(attrs(m.group(3)).get("mul"));
				b.voteTitles = new ArrayList<>();
				Matcher it = ITEM.matcher(m.group(4));
				while (it.find()) {
					b.voteTitles.add(attr(attrs(it.group(1)), "tle"));
				}
			} else if (m.group(5) != null) {
				Map<String, String> a = attrs(m.group(6));
				switch (m.group(5)) {
				case "img":
					pics.add(obj("url", attr(a, "url"), "thm", attr(a, "thm")));
					break;
				case "vic":
					b.content.add("vic", obj("url", attr(a, "url"), "len", attr(a, "len")));
					break;
				case "vdo":
					b.content.add("vdo", obj("url", attr(a, "url"), "thm", attr(a, "thm"), "desc", attr(a, "desc"), "dur", attr(a, "dur"),
							"src", attr(a, "src")));
					break;
				default:
					b.content.add("loc", obj("X", attr(a, "X"), "Y", attr(a, "Y"), "info", attr(a, "info"), "address", attr(a, "info")));
					break;
				}
			}
		}
		if (pics.size() > 0) {
			b.content.add("pic", pics);
		}
		if (!b.text.isEmpty()) {
			b.content.addProperty("txt", b.text);
		}
		return b;
	}

	Vote newVote(Body b) {
		if (b.voteTitles == null || b.voteTitles.size() < 2) {
			return null;
		}
		Vote v = new Vote(newId(), b.voteMulti);
		v.title = b.text;
		for (String t : b.voteTitles) {
			v.items.add(new String[] { newId(), t });
		}
		votes.put(v.id, v);
		return v;
	}

	JsonObject voteJson(Vote v, String viewer) {
		Set<String> mine = v.voters.getOrDefault(viewer, Set.of());
		JsonArray items = new JsonArray();
		int no = 1;
		for (String[] it : v.items) {
			items.add(obj("id", it[0], "itemNo", no++, "title", it[1], "voteCount", v.count(it[0]), "voteId", v.id,
					"selected", mine.contains(it[0]) ? 1 : 0));
		}
		return obj("id", v.id, "title", v.title, "isMultiSelectable", v.multi ? 1 : 0, "isVoted", mine.isEmpty() ? 0 : 1, "items", items);
	}

	/** The post's content with its vote as the viewer sees it. */
	JsonObject contentJson(Post p, String viewer) {
		JsonObject c = p.content == null ? new JsonObject() : p.content.deepCopy();
		if (p.vote != null) {
			c.add("avote", voteJson(p.vote, viewer));
		}
		return c;
	}

	/** The first picture as the app's "url#thumbnail" string, or null. */
	static String firstPicture(JsonObject content) {
		if (content != null && content.has("pic") && content.getAsJsonArray("pic").size() > 0) {
			JsonObject p = content.getAsJsonArray("pic").get(0).getAsJsonObject();
			String url = p.get("url").getAsString(), thm = p.get("thm").getAsString();
			return thm.isEmpty() ? url : url + "#" + thm;
		}
		if (content != null && content.has("vdo")) {
			return content.getAsJsonObject("vdo").get("thm").getAsString();
		}
		return null;
	}

	static int picType(JsonObject content) {
		if (content != null && content.has("vdo")) {
			return 2;
		}
		return content != null && content.has("pic") ? 1 : 0;
	}

	// ---- JSON of the app's beans ----

	static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	static synchronized String fmt(long t) {
		return DATE_TIME.format(new Date(t));
	}

	/** "刚刚", "5分钟前", "3小时前", "2天前", else the date. */
	static String friendly(long t) {
		long d = System.currentTimeMillis() - t;
		if (d < 60_000) {
			return "刚刚";
		}
		if (d < 3_600_000) {
			return d / 60_000 + "分钟前";
		}
		if (d < 86_400_000) {
			return d / 3_600_000 + "小时前";
		}
		if (d < 7 * 86_400_000L) {
			return d / 86_400_000 + "天前";
		}
		return fmt(t);
	}

	/** MemberBaseModel and the member list beans: the user, with the role in the circle when given. */
	JsonObject memberJson(String userId, Circle c, String viewer) {
		User u = user(userId);
		JsonObject o = obj("userId", userId, "id", userId, "username", userId, "userName", userId);
		if (u != null) {
			o = mergeInto(o, obj("nickname", u.nickname, "portraitUrl", u.portraitUrl, "gender", u.gender, "memberGrade", u.memberGrade,
					"pointGrade", u.pointGrade, "city", u.city, "signature", u.signature, "circleTalentStatus", person(userId).talent,
					"lastLoginTime", u.loginTime == 0 ? null : fmt(u.loginTime), "impression", topImpression(userId)));
		}
		o.addProperty("isFriend", viewer != null && friends(viewer, userId) ? 1 : 0);
		int score = u == null ? 0 : u.score.values().stream().mapToInt(Integer::intValue).sum();
		o.addProperty("score", score);
		o.addProperty("experiencescore", u == null ? 0 : u.score.getOrDefault("exp", 0));
		o.addProperty("fansNo", person(userId).fans.size());
		if (c != null) {
			Member m = c.members.get(userId);
			o.addProperty("memberType", c.role(userId));
			o.addProperty("isLandlord", userId.equals(c.hostId) || userId.equals(c.creatorId) ? 1 : 0);
			if (m != null) {
				o.addProperty("alias", m.alias);
				long days = Math.max(1, (System.currentTimeMillis() - m.joinTime) / 86_400_000 + 1);
				o.addProperty("daycount", String.valueOf(days));
				long silenced = m.silencedUntil - System.currentTimeMillis();
				o.addProperty("isSilenced", silenced > 0 ? 1 : 0);
				o.addProperty("bigintTime", m.joinTime);
				o.addProperty("personalRankInCircle", rankInCircle(c, userId));
				o.addProperty("rountcount", postsInCircle(c, userId));
			}
		}
		return o;
	}

	static JsonObject mergeInto(JsonObject a, JsonObject b) {
		b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
		return a;
	}

	/** A user as UserItem reads it, as the viewer sees them (alias, distance). */
	JsonObject userItem(String userId, String viewer) {
		User u = user(userId);
		if (u == null) {
			return obj("userName", userId, "userId", userId);
		}
		JsonObject o = Store.userJson(u);
		o.remove("username"); // LoginUserInfo declares its own field of that name
		Person p = person(userId);
		if (viewer != null) {
			o.addProperty("alias", person(viewer).aliases.get(userId));
			Person pv = person(viewer);
			if (pv.locationTime > 0 && p.locationTime > 0) {
				o.addProperty("distance", String.valueOf(Math.round(distanceMeters(pv.x, pv.y, p.x, p.y))));
			}
			o.addProperty("isBan", user(viewer) != null && user(viewer).bannedFriends.contains(userId) ? 1 : 0);
		}
		o.addProperty("impression", topImpression(userId));
		o.addProperty("isCircleTalent", p.talent);
		o.addProperty("lastLoginTime", u.loginTime == 0 ? null : fmt(u.loginTime));
		o.addProperty("createTime", fmt(u.createTime));
		o.addProperty("bigintTime", u.createTime);
		if (u.birthday != null && u.birthday.length() >= 4) {
			try {
				int year = Integer.parseInt(u.birthday.substring(0, 4));
				o.addProperty("age", Math.max(0, java.time.Year.now().getValue() - year));
			} catch (NumberFormatException e) {
				// no age
			}
		}
		return o;
	}

	static double distanceMeters(double x1, double y1, double x2, double y2) {
		double r = 6_371_000, dLat = Math.toRadians(y2 - y1), dLon = Math.toRadians(x2 - x1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** The impression given most often to the user, or null. */
	String topImpression(String userId) {
		Map<String, Integer> counts = impressionCounts(userId);
		return counts.entrySet().stream().max(Map.Entry.comparingByValue())
				.map(e -> impression(e.getKey()) == null ? null : impression(e.getKey()).get("name").getAsString()).orElse(null);
	}

	Map<String, Integer> impressionCounts(String userId) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Map<String, Long> given : person(userId).impressions.values()) {
			for (String id : given.keySet()) {
				counts.merge(id, 1, Integer::sum);
			}
		}
		return counts;
	}

	int rankInCircle(Circle c, String userId) {
		List<String> ids = new ArrayList<>(c.members.keySet());
		ids.sort(Comparator.comparingInt((String id) -> -postsInCircle(c, id)));
		return ids.indexOf(userId) + 1;
	}

	int postsInCircle(Circle c, String userId) {
		int n = 0;
		for (String tid : c.topics) {
			Topic t = topics.get(tid);
			if (t != null && !t.deleted) {
				for (Post p : t.floors) {
					if (!p.deleted && p.userId.equals(userId)) {
						n++;
					}
				}
			}
		}
		return n;
	}

	int liveTopics(Circle c) {
		int n = 0;
		for (String tid : c.topics) {
			Topic t = topics.get(tid);
			if (t != null && !t.deleted) {
				n++;
			}
		}
		return n;
	}

	int liveActivities(Circle c) {
		int n = 0;
		for (String aid : c.activities) {
			if (activities.containsKey(aid)) {
				n++;
			}
		}
		return n;
	}

	/** Activity of a circle in the last week: posts, comments and joins. */
	int liveness(Circle c) {
		long since = System.currentTimeMillis() - 7 * 86_400_000L;
		int n = 0;
		for (String tid : c.topics) {
			Topic t = topics.get(tid);
			if (t == null || t.deleted) {
				continue;
			}
			for (Post p : t.floors) {
				if (p.createTime > since) {
					n += 2;
				}
				for (Comment cm : p.comments) {
					if (cm.time > since) {
						n++;
					}
				}
			}
		}
		for (Member m : c.members.values()) {
			if (m.joinTime > since) {
				n++;
			}
		}
		return n + c.members.size();
	}

	/** Circles ranked by liveness (then members, then age): the ranking lists' order. */
	List<Circle> ranked(Collection<Circle> list) {
		List<Circle> out = new ArrayList<>(list);
		out.sort(Comparator.comparingInt((Circle c) -> -liveness(c)).thenComparingInt(c -> -c.members.size())
				.thenComparingLong(c -> c.createTime));
		return out;
	}

	int weekRank(Circle c) {
		List<Circle> all = ranked(openCircles(x -> true));
		return all.indexOf(c) + 1;
	}

	List<Circle> openCircles(Predicate<Circle> p) {
		List<Circle> out = new ArrayList<>();
		for (Circle c : circles.values()) {
			if (c.status != CLOSED && p.test(c)) {
				out.add(c);
			}
		}
		return out;
	}

	/** BaseCircleModel and the beans built on it, as the viewer sees the circle. */
	JsonObject circleJson(Circle c, String viewer) {
		JsonObject o = obj("id", c.id, "circleType", c.circleType, "name", c.name, "portraitUrl", c.portraitUrl, "posterUrl", c.posterUrl,
				"status", c.status, "approveStatus", 1, "memberType", c.role(viewer));
		List<Integer> applying = new ArrayList<>();
		Application a = viewer == null ? null : c.applies.get(viewer);
		if (a != null && a.status == 0) {
			applying.add(1);
		}
		Application h = viewer == null ? null : c.hostApplies.get(viewer);
		if (h != null && h.status == 0) {
			applying.add(3);
		}
		o.addProperty("applyRoleType", applying.isEmpty() ? 0 : applying.get(0));
		o.add("applyRoleTypes", BackendServer.GSON.toJsonTree(applying));
		o.addProperty("userIsBeInvited", viewer != null && c.invites.containsKey(viewer) ? 1 : 0);
		o.addProperty("isHide", viewer != null && person(viewer).hiddenCircles.contains(c.id) ? 1 : 0);
		User creator = user(c.creatorId);
		String topId = c.categoryId == null ? null : topCategory(c.categoryId);
		JsonObject top = topId == null ? null : category(topId);
		JsonObject cat = c.categoryId == null ? null : category(c.categoryId);
		JsonArray labels = new JsonArray();
		for (String l : c.labels) {
			JsonObject lj = label(l);
			labels.add(lj != null ? obj("id", l, "name", lj.get("name").getAsString()) : obj("id", l, "name", l));
		}
		Member m = viewer == null ? null : c.members.get(viewer);
		long silenced = m == null ? 0 : m.silencedUntil - System.currentTimeMillis();
		mergeInto(o, obj("creatorId", c.creatorId, "creatorName", creator == null ? null : creator.nickname, "hostId", c.hostId,
				"categoryId", c.categoryId, "categoryNameOne", top == null ? null : top.get("name").getAsString(),
				"categoryNameTwo", cat == null || cat == top ? null : cat.get("name").getAsString(), "description", c.description,
				"labelList", labels, "labelCount", labels.size(), "memberLimit", c.memberLimit, "memberTeamCount", c.members.size(),
				"liveness", liveness(c), "weekRank", weekRank(c), "concernCount", c.concerns.size(),
				"silencedDays", silenced > 0 ? (int) ((silenced + 86_399_999) / 86_400_000) : 0,
				"userFansNo", viewer != null && m != null ? new ArrayList<>(c.members.keySet()).indexOf(viewer) + 1 : 0,
				"createTime", c.createTime, "isFirst", 0, "isFire", liveness(c) > 20 ? 1 : 0,
				"userAlias", m == null ? null : m.alias, "nameFirstLetter", Store.indexLetter(c.name)));
		return o;
	}

	// ---- paging ----

	/** The page the request names (currentPage / pageIndex from 1, pageSize). */
	static <T> List<T> page(List<T> all, Req r, int defSize) {
		int size = r.num("pageSize", defSize);
		if (size <= 0) {
			size = defSize;
		}
		int pageNo = r.num("currentPage", r.num("pageIndex", r.num("pageNo", 1)));
		if (pageNo < 1) {
			pageNo = 1;
		}
		int from = (pageNo - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/**
	 * Newest first by time, the page after the cursor {@code bigintTime} (≤0 or absent: from the
	 * newest); a {@code currentPage} above 1 without a cursor pages by count.
	 */
	static <T> List<T> pageByTime(List<T> all, Req r, ToLongFunction<T> time, int defSize) {
		List<T> sorted = new ArrayList<>(all);
		sorted.sort(Comparator.comparingLong(time).reversed());
		long cursor = r.lng("bigintTime", -1);
		int size = r.num("pageSize", defSize);
		if (size <= 0) {
			size = defSize;
		}
		if (cursor > 0) {
			List<T> out = new ArrayList<>();
			for (T t : sorted) {
				if (time.applyAsLong(t) < cursor && out.size() < size) {
					out.add(t);
				}
			}
			return out;
		}
		return page(sorted, r, defSize);
	}

	static List<String> csv(String s) {
		List<String> out = new ArrayList<>();
		if (s != null) {
			for (String x : s.split("[,#;]")) {
				if (!x.trim().isEmpty()) {
					out.add(x.trim());
				}
			}
		}
		return out;
	}

	static JsonArray array(Collection<JsonObject> list) {
		JsonArray a = new JsonArray();
		list.forEach(a::add);
		return a;
	}

	static boolean contains(String hay, String needle) {
		return needle == null || needle.isEmpty() || (hay != null && hay.toLowerCase().contains(needle.toLowerCase()));
	}

	/** The sensitive word the text holds (the words the server data part keeps), or null. */
	String sensitive(String text) {
		if (text == null) {
			return null;
		}
		String t = text.toLowerCase();
		for (String w : st.sensitiveWords.keySet()) {
			if (t.contains(w.toLowerCase())) {
				return w;
			}
		}
		return null;
	}

	static List<String> list(String... s) {
		return new ArrayList<>(Arrays.asList(s));
	}
}
