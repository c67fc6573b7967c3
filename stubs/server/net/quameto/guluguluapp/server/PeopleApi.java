package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;
import static net.quameto.guluguluapp.server.Social.contains;
import static net.quameto.guluguluapp.server.Social.csv;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Social.Activity;
import net.quameto.guluguluapp.server.Social.Circle;
import net.quameto.guluguluapp.server.Social.Person;
import net.quameto.guluguluapp.server.Social.Post;
import net.quameto.guluguluapp.server.Social.Topic;
import net.quameto.guluguluapp.server.Store.User;

/**
 * People: profiles and zones, visitors, locations, interest labels, follows and friendships,
 * blacklists, aliases, impressions, favourites, the fate and relationship tests, dynamic notices,
 * settings and points.
 */
class PeopleApi {

	/** Points at which a user may take the circle-talent title. */
	static final int TALENT_POINTS = 200;

	static void register(BackendServer s) {
		Store st = s.store;
		Social so = st.social;
		// ---- profiles ----
		s.auth("user-getZoneData", r -> zone(so, r));
		s.auth("user-getUserInfo", r -> {
			String uid = r.has("userId") ? r.get("userId") : r.user.id;
			if (so.user(uid) == null) {
				return fail(0, "该用户不存在");
			}
			List<String> names = new ArrayList<>();
			for (String l : so.person(uid).labels) {
				JsonObject lj = so.label(l);
				if (lj != null) {
					names.add(lj.get("name").getAsString());
				}
			}
			JsonObject fate = lastTest(so, r.user.id, uid, 2), rel = lastTest(so, r.user.id, uid, 1);
			return ok("activityCount", activitiesOf(so, uid).size(), "circleCount", circlesOf(so, uid, r.user.id), "topicCount", topicsOf(so, uid).size(),
					"interest", String.join(",", names), "impression", so.topImpression(uid),
					"fateTest", fate == null ? null : fate.get("fateScore").getAsString(),
					"relationshipTest", rel == null ? null : rel.get("shortestRelation").getAsString());
		});
		s.auth("user-getUserProfile", r -> {
			if (r.has("zoneBackgroundUrl")) {
				r.user.zoneBackgroundUrl = r.get("zoneBackgroundUrl");
			}
			String uid = r.has("userId") ? r.get("userId") : r.user.id;
			return so.user(uid) == null ? fail(0, "该用户不存在") : Social.mergeInto(ok(), so.userItem(uid, r.user.id));
		});
		s.auth("user-getUserProfileAndRelationship", r -> {
			String uid = r.get("userId");
			if (so.user(uid) == null) {
				return fail(0, "该用户不存在");
			}
			return ok("user", so.userItem(uid, r.user.id), "isConcern", so.follows(r.user.id, uid) ? 1 : 0, "otherIsConcern", so.follows(uid, r.user.id) ? 1 : 0);
		});
		s.auth("user-updateUserProfile", r -> updateProfile(st, so, r));
		s.auth("user-findByNickname", r -> {
			String word = r.get("nickname");
			if (word == null || word.isEmpty()) {
				return fail(0, "请输入昵称");
			}
			List<String> ids = new ArrayList<>();
			for (User u : st.users.values()) {
				if (u.profileDone && !u.id.equals(r.user.id) && (contains(u.nickname, word) || u.id.equals(word))) {
					ids.add(u.id);
				}
			}
			return userList(so, r, ids, null);
		});
		s.auth("user-getVisitorByUserId", r -> {
			Person p = so.person(r.user.id);
			// the visitor filter sends 1 women, 2 men, 3 friends, 4 nearby, 5 same city
			int type = r.num("searchType", -1);
			List<String> ids = new ArrayList<>(p.visitors.keySet());
			if (type == 3) {
				ids.removeIf(id -> !so.friends(r.user.id, id));
			}
			return userList(so, r, ids, p.visitors, type == 1 ? 0 : type == 2 ? 1 : type == 4 ? 3 : type == 5 ? 4 : 5);
		});
		s.auth("user-getUserByLocation", r -> {
			locate(so, r);
			List<String> ids = new ArrayList<>();
			Map<String, Long> times = new HashMap<>();
			for (User u : st.users.values()) {
				Person p = so.person(u.id);
				if (u.profileDone && !u.id.equals(r.user.id) && p.locationTime > 0) {
					ids.add(u.id);
					times.put(u.id, p.locationTime);
				}
			}
			// the nearby screen's filter sends 1 women, 2 men, 3 nearest first
			int type = r.num("searchType", -1);
			return userList(so, r, ids, times, type == 1 ? 0 : type == 2 ? 1 : type);
		});
		s.auth("user-getRandomUser", r -> {
			List<String> mine = so.person(r.user.id).labels;
			List<String> ids = new ArrayList<>();
			for (User u : st.users.values()) {
				if (u.profileDone && !u.id.equals(r.user.id) && !so.blocked(u.id, r.user.id)) {
					ids.add(u.id);
				}
			}
			// most shared interests first, then at random
			Collections.shuffle(ids);
			ids.sort(Comparator.comparingInt(id -> {
				int n = 0;
				for (String l : so.person(id).labels) {
					if (mine.contains(l)) {
						n--;
					}
				}
				return n;
			}));
			int type = r.num("searchType", 5);
			ids.removeIf(id -> (type == 0 && so.user(id).gender != 0) || (type == 1 && so.user(id).gender != 1));
			List<JsonObject> out = new ArrayList<>();
			for (String id : ids.subList(0, Math.min(20, ids.size()))) {
				out.add(so.userItem(id, r.user.id));
			}
			return ok("data", out);
		});
		s.auth("user-getActivityByUserId", r -> joined(so, r, false));
		s.auth("user-getTopicByUserId", r -> joined(so, r, true));
		// ---- location ----
		s.auth("user-updateUserLocation", r -> {
			locate(so, r);
			return ok();
		});
		s.auth("user-setButtonStatus", r -> {
			locate(so, r);
			so.person(r.user.id).buttonStatus = 1;
			return ok();
		});
		s.auth("user-getUserByButtomStatus", r -> {
			// the "traversing" map: people who pressed the button lately, nearest first
			locate(so, r);
			long since = System.currentTimeMillis() - 10 * 60_000L;
			List<String> ids = new ArrayList<>();
			for (User u : st.users.values()) {
				Person p = so.person(u.id);
				if (!u.id.equals(r.user.id) && p.buttonStatus == 1 && p.locationTime > since) {
					ids.add(u.id);
				}
			}
			// R02 pushes: each of them comes onto the requester's map, and the requester onto theirs
			for (String id : ids) {
				ChatApi.push(st, r.user.id, obj("code", "R02", "adf", traversing(so, r, id, r.user.id)));
				ChatApi.push(st, id, obj("code", "R02", "adf", traversing(so, r, r.user.id, id)));
			}
			JsonObject reply = CircleApi.memberList(so, r, ids, null);
			JsonArray all = new JsonArray();
			for (String k : new String[] { "friendList", "concerList", "listOther" }) {
				all.addAll(reply.getAsJsonArray(k));
			}
			reply.add("data", all);
			return reply;
		});
		s.auth("user-updateIOSToken", r -> ok());
		s.auth("user-saveUserMobileContact", r -> ok());      // the phone book is not kept
		s.auth("user-matchingUserFriend", r -> {
			List<String> ids = new ArrayList<>();
			for (String m : csv(r.get("mobiles"))) {
				User u = st.byMobile(m);
				if (u != null && !u.id.equals(r.user.id)) {
					ids.add(u.id);
				}
			}
			return userList(so, r, ids, null);
		});
		s.auth("user-sharePlatform", r -> {
			so.award(r.user.id, "share", 2, "分享到第三方平台", null);
			return ok();
		});
		// ---- labels ----
		s.auth("user-getAllLabels", r -> labels(so, r, r.num("type", 1), null));
		s.auth("user-getInterestLabel", r -> labels(so, r, 1, null));
		s.auth("user-getInterestLabelChild", r -> labels(so, r, 1, r.get("parentId")));
		s.auth("user-getUserInterestLabels", r -> {
			String uid = r.has("userId") ? r.get("userId") : r.user.id;
			List<JsonObject> out = new ArrayList<>();
			for (String l : so.person(uid).labels) {
				JsonObject lj = so.label(l);
				if (lj != null) {
					out.add(obj("id", l, "name", lj.get("name").getAsString(), "isSelected", true));
				}
			}
			return ok("data", out);
		});
		s.auth("user-addUserLabel", r -> {
			List<String> ids = csv(r.get("labelId"));
			ids.removeIf(id -> so.label(id) == null);
			List<String> mine = so.person(r.user.id).labels;
			mine.clear();
			mine.addAll(new LinkedHashSet<>(ids));
			return labels(so, r, 1, null);
		});
		s.auth("user-addUserLabelBind", r -> {
			String id = r.get("labelId");
			if (so.label(id) == null) {
				return fail(0, "没有这个标签");
			}
			List<String> mine = so.person(r.user.id).labels;
			if (!mine.contains(id)) {
				mine.add(id);
			}
			return labels(so, r, 1, null);
		});
		s.auth("user-removeUserLabelBind", r -> {
			so.person(r.user.id).labels.remove(r.get("labelId"));
			return labels(so, r, 1, null);
		});
		// ---- notices ----
		s.auth("user-getUserDynamicNotice", r -> notices(so, r));
		s.auth("user-setAllDynamicNoticesIsRead", r -> {
			Person p = so.person(r.user.id);
			long t = r.lng("bigintTime", System.currentTimeMillis());
			p.noticeReadTime = Math.max(p.noticeReadTime, t <= 0 ? System.currentTimeMillis() : t);
			return notices(so, r);
		});
		s.auth("setting-setAllIsRead", r -> {
			so.person(r.user.id).noticeReadTime = System.currentTimeMillis();
			return ok();
		});
		// ---- relationships ----
		s.auth("relationship-concernUser", r -> {
			String other = r.get("concernUserId");
			if (so.user(other) == null || other.equals(r.user.id)) {
				return fail(0, "该用户不存在");
			}
			boolean on = !"0".equals(r.get("isConcern"));
			if (on && so.blocked(other, r.user.id)) {
				return fail(0, "对方已把你加入黑名单");
			}
			so.setFollow(r.user.id, other, on);
			if (on) {
				so.notice(other, r.user.id, 41, "关注了你", r.user.id);
			}
			return ok("msg", on ? (so.friends(r.user.id, other) ? "你们已成为好友" : "关注成功") : "已取消关注");
		});
		s.auth("relationship-makeFriends", r -> {
			String other = r.get("friendUserId");
			if (so.user(other) == null || other.equals(r.user.id)) {
				return fail(0, "该用户不存在");
			}
			if (so.blocked(other, r.user.id)) {
				return fail(0, "对方已把你加入黑名单");
			}
			so.setFollow(r.user.id, other, true);
			so.setFollow(other, r.user.id, true);
			so.notice(other, r.user.id, 41, "和你成为了好友", r.user.id);
			return ok();
		});
		s.auth("relationship-getFriendsByFilter", r -> {
			List<String> ids = new ArrayList<>(r.user.friends);
			List<JsonObject> out = new ArrayList<>();
			for (String id : ids) {
				out.add(so.userItem(id, r.user.id));
			}
			return ok("data", out);
		});
		s.auth("relationship-getFansByFilter", r -> {
			Person p = so.person(r.user.id);
			JsonObject reply = userList(so, r, new ArrayList<>(p.fans.keySet()), p.fans);
			p.fansReadTime = System.currentTimeMillis();
			return reply;
		});
		s.auth("relationship-getConcernsByFilter", r -> {
			Person p = so.person(r.user.id);
			return userList(so, r, new ArrayList<>(p.follows.keySet()), p.follows);
		});
		s.auth("relationship-countRelationship", r -> {
			Person p = so.person(r.user.id);
			int fresh = 0;
			for (long t : p.fans.values()) {
				if (t > p.fansReadTime) {
					fresh++;
				}
			}
			return ok("concernsCount", p.follows.size(), "fansCount", p.fans.size(), "increaseFansCount", fresh, "mucRoomCount", r.user.rooms.size());
		});
		s.auth("relationship-updateUserFriendAlias", r -> {
			String other = r.get("friendUserId");
			if (so.user(other) == null) {
				return fail(0, "该用户不存在");
			}
			String alias = r.get("alias");
			if (alias == null || alias.isEmpty()) {
				so.person(r.user.id).aliases.remove(other);
			} else {
				so.person(r.user.id).aliases.put(other, alias);
			}
			return ok();
		});
		s.auth("relationship-putUserToBlacklist", r -> {
			long now = System.currentTimeMillis();
			for (String other : csv(r.get("forbiddenUserId"))) {
				if (so.user(other) != null && !other.equals(r.user.id)) {
					so.person(r.user.id).blacklist.put(other, now);
					so.setFollow(r.user.id, other, false);
					so.setFollow(other, r.user.id, false);
				}
			}
			return ok();
		});
		s.auth("relationship-removeUserFromBlacklist", r -> {
			for (String other : csv(r.get("forbiddenUserId"))) {
				so.person(r.user.id).blacklist.remove(other);
			}
			return ok();
		});
		s.auth("relationship-getBlacklist", r -> {
			List<String> blocked = new ArrayList<>(so.person(r.user.id).blacklist.keySet()), blockedMe = new ArrayList<>();
			for (Person p : so.people.values()) {
				if (p.blacklist.containsKey(r.user.id)) {
					blockedMe.add(p.id);
				}
			}
			return ok("blackUserIds", blocked, "userBlackIds", blockedMe);
		});
		s.auth("relationship-getBlacklistByUserId", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<String, Long> e : so.person(r.user.id).blacklist.entrySet()) {
				User u = so.user(e.getKey());
				out.add(obj("id", e.getKey(), "nickname", u == null ? null : u.nickname, "portraitUrl", u == null ? null : u.portraitUrl,
						"type", 1, "createTime", Social.fmt(e.getValue()), "bigintTime", e.getValue()));
			}
			return ok("data", out);
		});
		s.auth("relationship-putUserToBanlist", r -> {
			String other = r.get("banUserId");
			if (so.user(other) == null) {
				return fail(0, "该用户不存在");
			}
			r.user.bannedFriends.add(other);
			return ok();
		});
		s.auth("relationship-removeUserFromBanlist", r -> {
			r.user.bannedFriends.remove(r.get("banUserId"));
			return ok();
		});
		// ---- impressions ----
		s.auth("impression-getImpressions", r -> {
			int gender = r.num("gender", 2);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject i : so.impressionCatalog) {
				int g = i.get("gender").getAsInt();
				if (g == 2 || g == gender) {
					out.add(obj("id", i.get("id").getAsString(), "name", i.get("name").getAsString()));
				}
			}
			return ok("data", out);
		});
		s.auth("impression-setFriendImpressions", r -> {
			String other = r.get("friendUserId");
			if (!so.friends(r.user.id, other)) {
				return fail(0, "只能给好友添加印象");
			}
			List<String> ids = csv(r.get("impressionId"));
			ids.removeIf(id -> so.impression(id) == null);
			if (ids.size() > 3) {
				return fail(0, "最多选择3个印象");
			}
			Map<String, Long> given = new LinkedHashMap<>();
			long now = System.currentTimeMillis();
			for (String id : ids) {
				given.put(id, now);
			}
			if (given.isEmpty()) {
				so.person(other).impressions.remove(r.user.id);
			} else {
				so.person(other).impressions.put(r.user.id, given);
				so.notice(other, r.user.id, 41, "给你添加了印象", r.user.id);
			}
			return ok();
		});
		s.auth("impression-getFriendImpressions", r -> {
			String other = r.get("userId");
			Map<String, Long> given = so.person(other == null ? "" : other).impressions.getOrDefault(r.user.id, Map.of());
			List<JsonObject> out = new ArrayList<>();
			for (String id : given.keySet()) {
				JsonObject i = so.impression(id);
				out.add(obj("id", id, "name", i == null ? id : i.get("name").getAsString(), "count", 1));
			}
			return ok("impressions", out, "validDate", validMonth(given));
		});
		s.auth("impression-getImpressionCounts", r -> {
			String uid = r.has("userId") ? r.get("userId") : r.user.id;
			Person p = so.person(uid);
			if (!uid.equals(r.user.id) && p.isDisplayImpression == 0) {
				return fail(0, "对方设置了不公开印象");
			}
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<String, Integer> e : so.impressionCounts(uid).entrySet()) {
				JsonObject i = so.impression(e.getKey());
				out.add(obj("id", e.getKey(), "name", i == null ? e.getKey() : i.get("name").getAsString(), "count", e.getValue()));
			}
			out.sort(Comparator.comparingInt((JsonObject o) -> -o.get("count").getAsInt()));
			return ok("impressions", out, "addedImpression", p.impressions.containsKey(r.user.id) ? 1 : 0,
					"isFriends", so.friends(uid, r.user.id) ? 1 : 0, "totalImpressionFriendsCount", p.impressions.size());
		});
		s.auth("impression-countImpressions", r -> {
			int added = 0, expired = 0, untreated = 0;
			for (String f : r.user.friends) {
				int st2 = impressionStatus(so, r.user.id, f);
				if (st2 == 1) {
					added++;
				} else if (st2 == 2) {
					expired++;
				} else {
					untreated++;
				}
			}
			return ok("username", r.user.id, "untreatedImpressionCount", untreated, "addedImpressionCount", added,
					"expiredImpressionCount", expired, "totalImpressionCount", so.impressionCounts(r.user.id).values().stream().mapToInt(i -> i).sum());
		});
		s.auth("impression-getFriendsImpression", r -> {
			int want = r.num("searchType", -1);
			List<JsonObject> out = new ArrayList<>();
			for (String f : r.user.friends) {
				int status = impressionStatus(so, r.user.id, f);
				if (want >= 0 && status != want) {
					continue;
				}
				User u = so.user(f);
				Map<String, Long> given = so.person(f).impressions.getOrDefault(r.user.id, Map.of());
				List<JsonObject> imps = new ArrayList<>();
				for (String id : given.keySet()) {
					JsonObject i = so.impression(id);
					imps.add(obj("id", id, "name", i == null ? id : i.get("name").getAsString(), "count", 1));
				}
				Calendar cal = Calendar.getInstance();
				if (!given.isEmpty()) {
					cal.setTimeInMillis(given.values().iterator().next());
				}
				out.add(obj("id", f, "userId", f, "username", f, "nickname", u == null ? null : u.nickname, "nicknameFirstLetter", firstLetter(u),
						"portraitUrl", u == null ? null : u.portraitUrl, "gender", u == null ? 1 : u.gender, "status", status,
						"validDateYear", cal.get(Calendar.YEAR), "validDateMonth", validMonth(given), "impressions", imps));
			}
			return ok("data", Social.page(out, r, 50));
		});
		// ---- favourites ----
		s.auth("userFavorite-addUserFavorite", r -> addFavorite(so, r));
		s.auth("userFavorite-findUserFavorite", r -> ok("data", Social.page(favorites(so, r.user.id), r, 20)));
		s.auth("userFavorite-delUserFavorite", r -> {
			Set<String> ids = new LinkedHashSet<>(csv(r.get("objectId")));
			so.person(r.user.id).favorites.removeIf(f -> ids.contains(f.get("id").getAsString()) || ids.contains(f.get("objectId").getAsString()));
			return ok("data", Social.page(favorites(so, r.user.id), r, 20));
		});
		s.auth("bigImage-report", r -> {
			so.imageReports.add(obj("url", r.get("url"), "type", r.get("type"), "userId", r.user.id, "time", System.currentTimeMillis()));
			return ok("msg", "举报成功");
		});
		// ---- tests ----
		s.auth("user-beforeRelationshipTest", r -> {
			String other = r.get("userId");
			if (so.user(other) == null || other.equals(r.user.id)) {
				return fail(0, "请选择要测试的用户");
			}
			return ok();
		});
		s.auth("user-relationshipTest", r -> relationshipTest(so, r));
		s.auth("user-fateTest", r -> fateTest(so, r));
		s.auth("user-updateFateTest", r -> {
			JsonObject t = test(so, r.user.id, r.get("id"));
			if (t == null) {
				return fail(0, "没有这条测试记录");
			}
			t.addProperty("resultImg", r.get("resultImg"));
			t.addProperty("resultImgType", r.num("resultImgType", 0));
			return ok();
		});
		s.auth("user-setIsSend", r -> {
			JsonObject t = test(so, r.user.id, r.get("id"));
			if (t == null) {
				return fail(0, "没有这条测试记录");
			}
			t.addProperty("isSend", 1);
			return ok();
		});
		s.auth("user-getTestRecord", r -> {
			int type = r.num("type", 1);
			String word = r.get("nickname");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject t : so.person(r.user.id).tests) {
				if (t.get("type").getAsInt() == type && t.get("isSoftDelete").getAsInt() == 0) {
					User u = so.user(t.get("testUserId").getAsString());
					if (contains(u == null ? null : u.nickname, word)) {
						out.add(obj("id", t.get("id").getAsString(), "userId", t.get("testUserId").getAsString(), "nickname", u == null ? null : u.nickname,
								"portraitUrl", u == null ? null : u.portraitUrl, "fateScore", t.has("fateScore") ? t.get("fateScore").getAsInt() : 0,
								"friendScore", t.has("friendScore") ? t.get("friendScore").getAsInt() : 0, "createTime", Social.fmt(t.get("time").getAsLong()),
								"shortestRelation", t.has("shortestRelation") ? t.get("shortestRelation").getAsInt() : 0, "bigintTime", t.get("time").getAsLong(),
								"resultImgType", t.has("resultImgType") ? t.get("resultImgType").getAsInt() : 0,
								"resultCount", t.has("resultCount") ? t.get("resultCount").getAsInt() : 0));
					}
				}
			}
			return ok("data", Social.pageByTime(out, r, o -> o.get("bigintTime").getAsLong(), 20));
		});
		s.auth("user-getTestRecordById", r -> {
			int type = r.num("type", 1);
			JsonObject t = test(so, r.user.id, r.get("id"));
			if (t == null) {
				for (JsonObject x : so.person(r.user.id).tests) { // the id may be the other user's: the latest test with them
					if (x.get("type").getAsInt() == type && x.get("testUserId").getAsString().equals(r.get("id"))) {
						t = x;
						break;
					}
				}
			}
			if (t == null) {
				return fail(0, "没有这条测试记录");
			}
			JsonObject o = ok();
			for (String k : new String[] { "id", "isSend", "isSoftDelete", "resultCount", "resultImg", "shortestRelation", "testResultMsg", "testUserId", "userId" }) {
				if (t.has(k)) {
					o.add(k, t.get(k));
				}
			}
			if (t.has("result")) {
				List<JsonElement> paths = new ArrayList<>();
				t.getAsJsonArray("result").forEach(paths::add);
				int index = r.num("index", -1);
				if (index >= 0 && index < paths.size()) {
					paths = List.of(paths.get(index));
				}
				JsonArray res = new JsonArray();
				Social.page(paths, r, 10).forEach(res::add);
				o.add("result", res);
				o.add("data", obj("testResult", res.toString())); // the result screens parse the chains from this text
			}
			return o;
		});
		// ---- settings ----
		s.auth("setting-getSettingInfo", r -> {
			Person p = so.person(r.user.id);
			return ok("userName", r.user.id, "blacklistCount", p.blacklist.size(), "isDisplayImpression", p.isDisplayImpression,
					"canAutoAddMobileContact", p.canAutoAddMobileContact, "canAutoAddSinaContact", p.canAutoAddSinaContact);
		});
		s.auth("setting-updateSetting", r -> {
			User u = r.user;
			Person p = so.person(u.id);
			u.canPrompt = r.num("canPrompt", u.canPrompt);
			u.canRemind = r.num("canRemind", u.canRemind);
			u.canVibration = r.num("canVibration", u.canVibration);
			u.isDistractionFree = r.num("isDistractionFree", u.isDistractionFree);
			u.beginTime = r.lng("beginTime", u.beginTime);
			u.endTime = r.lng("endTime", u.endTime);
			p.isDisplayImpression = r.num("isDisplayImpression", p.isDisplayImpression);
			p.canAutoAddMobileContact = r.num("canAutoAddMobileContact", p.canAutoAddMobileContact);
			p.canAutoAddSinaContact = r.num("canAutoAddSinaContact", p.canAutoAddSinaContact);
			return ok();
		});
		s.auth("setting-getAccountInfo", r -> {
			User u = r.user;
			boolean ownAccount = !u.account.contains("#");
			return ok("mobile", u.mobile, "isMobileIdentifieds", u.mobile == null ? 0 : 1, "bindSina", u.thirdPartCode == 1 ? 1 : 0,
					"bindTencent", u.thirdPartCode == 2 ? 1 : 0, "sinaUsername", u.thirdPartCode == 1 ? u.thirdPartNickname : null,
					"tencentUsername", u.thirdPartCode == 2 ? u.thirdPartNickname : null, "hasAccount", ownAccount ? 1 : 0);
		});
		s.auth("setting-checkPassword", r -> r.has("password") && r.get("password").equals(r.user.password) ? ok() : fail(0, "密码错误"));
		s.auth("account-updatePassword", r -> {
			if (!r.has("password") || !r.get("password").equals(r.user.password)) {
				return fail(0, "原密码错误");
			}
			if (!r.has("newPassword")) {
				return fail(0, "新密码不能为空");
			}
			String token = r.user.token;
			st.setPassword(r.user, r.get("newPassword"));
			r.user.token = token; // the session that changed it stays signed in
			st.byToken.put(token, r.user);
			return ok("msg", "密码修改成功");
		});
		s.auth("setting-bindThirdPartUsername", r -> {
			int code = r.num("thirdPartCode", 0);
			String uid = r.get("thirdPartUsername");
			if (code <= 0 || uid == null) {
				return fail(0, "参数不完整");
			}
			User other = st.byThirdPart(code, uid);
			if (other != null && other != r.user) {
				return fail(0, "该帐号已绑定其他咕噜帐号");
			}
			st.linkThirdPart(r.user, code, uid);
			r.user.thirdPartNickname = r.get("thirdPartNickname");
			r.user.thirdPartToken = r.get("token");
			return ok();
		});
		s.auth("setting-unbindThirdPartUsername", r -> {
			User u = r.user;
			if (u.thirdPartCode != r.num("thirdPartCode", -1)) {
				return fail(0, "没有绑定该帐号");
			}
			if (u.account.contains("#")) {
				return fail(-801, "请先注册咕噜帐号再解除绑定");
			}
			st.byThirdPart.remove(u.thirdPartCode + "#" + u.thirdPartUid);
			u.thirdPartCode = 0;
			u.thirdPartUid = null;
			u.thirdPartNickname = null;
			return ok();
		});
		s.auth("setting-registerAccount", r -> {
			User u = r.user;
			String name = r.get("username");
			if (!u.account.contains("#")) {
				return fail(0, "你已经有咕噜帐号");
			}
			if (name == null || !AccountApi.ACCOUNT.matcher(name).matches()) {
				return fail(0, "帐号须为6-30位字母、数字或-_@.");
			}
			if (st.byAccount(name) != null) {
				return fail(0, "该帐号已被注册");
			}
			st.byAccountMd5.remove(u.accountMd5);
			u.account = name;
			u.accountMd5 = Store.md5(name);
			st.byAccountMd5.put(u.accountMd5, u);
			if (r.has("password")) {
				u.password = r.get("password");
			}
			return ok();
		});
		s.auth("setting-changeMobile", r -> {
			JsonObject bad = ShopApi.checkCode(st, r);
			if (bad != null) {
				return bad;
			}
			User other = st.byMobile(r.get("mobileNo"));
			if (other != null && other != r.user) {
				return fail(0, "该手机号码已绑定其他帐号");
			}
			r.user.mobile = r.get("mobileNo");
			st.smsCodes.remove(r.get("mobileNo"));
			return ok();
		});
		s.auth("setting-setNtfStatusByOid", r -> {
			// type 1 a room, 2 a room member, 3 a friend; status 1 = notify (the app's switch on), 0 = no notifications from it
			String oid = r.get("oid");
			int type = r.num("type", 3), status = r.num("status", 0);
			if (oid == null || oid.isEmpty()) {
				return fail(0, "参数不完整");
			}
			Set<String> set = so.person(r.user.id).nonNotify.computeIfAbsent(type, k -> new LinkedHashSet<>());
			if (status == 1) {
				set.remove(oid);
			} else {
				set.add(oid);
			}
			return ok("roomId", type == 3 ? null : oid);
		});
		// ---- points ----
		s.auth("score-getBalance", r -> {
			User u = r.user;
			int total = 0;
			for (int v : u.score.values()) {
				total += v;
			}
			return ok("pointGrade", u.pointGrade, "circleTalentStatus", so.person(u.id).talent, "upgradeScore", u.pointGrade * 100 - total,
					"balance", total, "balance_credit", u.score.getOrDefault("credit", 0), "balance_exp", u.score.getOrDefault("exp", 0),
					"balance_interest", u.score.getOrDefault("interest", 0), "balance_manage", u.score.getOrDefault("manage", 0),
					"balance_share", u.score.getOrDefault("share", 0), "balance_fate", u.score.getOrDefault("fate", 0));
		});
		s.auth("score-acceptTalent", r -> {
			int total = r.user.score.values().stream().mapToInt(i -> i).sum();
			if (total < TALENT_POINTS) {
				return fail(0, "积分达到" + TALENT_POINTS + "才能成为圈子达人");
			}
			so.person(r.user.id).talent = 1;
			return ok();
		});
		s.auth("score-getBalanceRecord", r -> {
			int type = r.num("type", 0);
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject rec : so.person(r.user.id).scoreRecords) {
				if (type <= 0 || rec.get("type").getAsInt() == type) {
					JsonObject o = rec.deepCopy();
					o.addProperty("name", rec.has("description") ? rec.get("description").getAsString() : null);
					o.addProperty("experienceScore", rec.get("score").getAsInt());
					o.addProperty("balance", rec.get("score").getAsInt());
					o.addProperty("biginttime", rec.get("bigintTime").getAsLong());
					o.addProperty("activityTitle", rec.has("objectName") ? rec.get("objectName").getAsString() : null);
					out.add(o);
				}
			}
			return ok("data", Social.pageByTime(out, r, o -> o.get("bigintTime").getAsLong(), 20));
		});
	}

	// ---- helpers ----

	static void locate(Social so, Req r) {
		if (r.has("locationX") && r.has("locationY")) {
			try {
				Person p = so.person(r.user.id);
				p.x = Double.parseDouble(r.get("locationX"));
				p.y = Double.parseDouble(r.get("locationY"));
				p.locationTime = System.currentTimeMillis();
			} catch (NumberFormatException e) {
				// no location
			}
		}
	}

	/** The user as the viewer's "through time" map takes them (TraversingUserInfo), placed where the request's press was. */
	static JsonObject traversing(Social so, Req r, String userId, String viewer) {
		User u = so.user(userId);
		return obj("uid", userId, "nck", u.nickname, "url", u.portraitUrl, "x", r.num("screenX", 0), "y", r.num("screenY", 0),
				"frd", so.friends(userId, viewer) ? 1 : 0);
	}

	static String firstLetter(User u) {
		return u == null || u.nickname == null || u.nickname.isEmpty() ? "#" : u.nickname.substring(0, 1).toUpperCase();
	}

	/**
	 * UserListResponse over users: searchType 0 women, 1 men, 3 nearby first, 4 same city; the
	 * nickname filters; paged newest first by {@code times} (bigintTime cursor), else by page.
	 */
	static JsonObject userList(Social so, Req r, List<String> ids, Map<String, Long> times) {
		return userList(so, r, ids, times, r.num("searchType", 5));
	}

	static JsonObject userList(Social so, Req r, List<String> ids, Map<String, Long> times, int type) {
		String word = r.get("nickname"), city = r.get("city");
		locate(so, r);
		Person me = so.person(r.user.id);
		List<String> keep = new ArrayList<>();
		for (String id : ids) {
			User u = so.user(id);
			if (u == null || !contains(u.nickname, word) || (type == 0 && u.gender != 0) || (type == 1 && u.gender != 1)
					|| (type == 4 && city != null && !city.equals(u.city))) {
				continue;
			}
			keep.add(id);
		}
		List<String> pageIds;
		if (type == 3) {
			keep.sort(Comparator.comparingDouble(id -> {
				Person p = so.person(id);
				return p.locationTime == 0 || me.locationTime == 0 ? Double.MAX_VALUE : Social.distanceMeters(me.x, me.y, p.x, p.y);
			}));
			pageIds = Social.page(keep, r, 20);
		} else if (times != null) {
			pageIds = Social.pageByTime(keep, r, id -> times.getOrDefault(id, 0L), 20);
		} else {
			pageIds = Social.page(keep, r, 20);
		}
		List<JsonObject> out = new ArrayList<>();
		for (String id : pageIds) {
			JsonObject o = so.userItem(id, r.user.id);
			if (times != null && times.containsKey(id)) {
				o.addProperty("bigintTime", times.get(id));
			}
			out.add(o);
		}
		return ok("data", out);
	}

	static JsonObject zone(Social so, Req r) {
		String uid = r.has("userId") ? r.get("userId") : r.user.id, me = r.user.id;
		User u = so.user(uid);
		if (u == null) {
			return fail(0, "该用户不存在");
		}
		Person p = so.person(uid);
		if (!uid.equals(me)) {
			p.visitors.remove(me);
			p.visitors.put(me, System.currentTimeMillis());
		}
		String lastVisitor = null;
		for (String v : p.visitors.keySet()) {
			lastVisitor = v;
		}
		User lv = so.user(lastVisitor);
		JsonObject visitor = obj("count", p.visitors.size(), "portraitUrl", lv == null ? null : lv.portraitUrl);
		return ok("user", so.userItem(uid, me), "activityCount", activitiesOf(so, uid).size(), "topicCount", topicsOf(so, uid).size(),
				"circleCount", circlesOf(so, uid, me), "impressionCount", so.impressionCounts(uid).size(), "interestCount", p.labels.size(),
				"inMyBlacklist", so.blocked(me, uid) ? 1 : 0, "inOtherBlacklist", so.blocked(uid, me) ? 1 : 0,
				"isConcernOther", so.follows(me, uid) ? 1 : 0, "otherIsConcern", so.follows(uid, me) ? 1 : 0,
				"chatType", so.friends(me, uid) ? 2 : 1, "userVisitor", uid.equals(me) ? visitor : null);
	}

	static int circlesOf(Social so, String uid, String viewer) {
		int n = 0;
		for (Circle c : so.circles.values()) {
			if (c.status != Social.CLOSED && c.isMember(uid) && (uid.equals(viewer) || c.circleType == Social.PUBLIC || c.isMember(viewer))) {
				n++;
			}
		}
		return n;
	}

	static List<Topic> topicsOf(Social so, String uid) {
		List<Topic> out = new ArrayList<>();
		for (Topic t : so.topics.values()) {
			if (!t.deleted && (uid.equals(t.creatorId) || TopicApi.isTopicMember(t, uid))) {
				out.add(t);
			}
		}
		return out;
	}

	static List<Activity> activitiesOf(Social so, String uid) {
		List<Activity> out = new ArrayList<>();
		for (Activity a : so.activities.values()) {
			if (a.joinType(uid) <= Social.J_JOINED) {
				out.add(a);
			}
		}
		return out;
	}

	/** The topics / events a user took part in (PersonalJoinedObjectResponse), newest first by the bigintTime cursor. */
	static JsonObject joined(Social so, Req r, boolean topics) {
		String uid = r.has("userId") ? r.get("userId") : r.user.id, me = r.user.id, word = r.get("keyword");
		List<JsonObject> all = new ArrayList<>();
		if (topics) {
			for (Topic t : topicsOf(so, uid)) {
				Circle c = so.circles.get(t.circleId);
				if (c == null || (c.circleType == Social.PRIVATE && !c.isMember(me)) || !contains(t.opening().text, word)) {
					continue;
				}
				JsonObject o = CircleApi.topicItem(so, t, me);
				o.addProperty("circleName", c.name);
				o.addProperty("circleType", c.circleType);
				o.addProperty("createTime", Social.fmt(t.createTime));
				o.addProperty("updateTime", Social.fmt(t.lastTime));
				o.addProperty("bigintTime", t.lastTime);
				all.add(o);
			}
		} else {
			for (Activity a : activitiesOf(so, uid)) {
				Circle c = so.circles.get(a.circleId);
				if (c == null || (c.circleType == Social.PRIVATE && !c.isMember(me)) || !(contains(a.title, word))) {
					continue;
				}
				JsonObject o = CircleApi.activityItem(so, a, me);
				o.addProperty("circleName", c.name);
				o.addProperty("circleType", c.circleType);
				o.addProperty("createTime", Social.fmt(a.createTime));
				o.addProperty("updateTime", Social.fmt(a.createTime));
				o.addProperty("bigintTime", a.createTime);
				o.addProperty("confirmedUserCount", a.participants());
				o.addProperty("concernUserCount", a.concerns.size());
				all.add(o);
			}
		}
		List<JsonObject> page = Social.pageByTime(all, r, o -> o.get("bigintTime").getAsLong(), 20);
		int remain = 0;
		if (!page.isEmpty()) {
			long last = page.get(page.size() - 1).get("bigintTime").getAsLong();
			for (JsonObject o : all) {
				if (o.get("bigintTime").getAsLong() < last) {
					remain++;
				}
			}
		}
		return ok(topics ? "topics" : "activitys", page, topics ? "activitys" : "topics", new ArrayList<>(), "remainCount", remain);
	}

	static JsonObject updateProfile(Store st, Social so, Req r) {
		User u = r.user;
		if (r.has("nickname") && !r.get("nickname").equals(u.nickname)) {
			User other = st.byNickname(r.get("nickname"));
			if (other != null && other != u) {
				return fail(0, "该昵称已被使用");
			}
			if (so.sensitive(r.get("nickname")) != null) {
				return fail(0, "昵称包含敏感词");
			}
			u.nickname = r.get("nickname");
		}
		if (r.has("gender") && r.num("gender", u.gender) != u.gender) {
			if (u.memberGrade >= 3) {
				return fail(0, "身份认证后不能修改性别");
			}
			u.gender = r.num("gender", u.gender);
		}
		if (r.has("signature")) {
			if (so.sensitive(r.get("signature")) != null) {
				return fail(0, "签名包含敏感词");
			}
			u.signature = r.get("signature");
		} else if (r.f.containsKey("signature")) {
			u.signature = null;
		}
		if (r.has("city")) {
			u.city = r.get("city");
		}
		if (r.has("province")) {
			u.province = r.get("province");
		}
		if (r.has("portraitUrl")) {
			u.portraitUrl = r.get("portraitUrl");
		}
		String birthKey = r.has("birthdate") ? "birthdate" : "birthday"; // the profile screen sends "birthdate"
		if (r.has(birthKey)) {
			if (u.memberGrade >= 3) {
				return fail(0, "身份认证后不能修改生日");
			}
			u.birthday = r.get(birthKey);
		}
		if (r.has("zoneBackgroundUrl")) {
			u.zoneBackgroundUrl = r.get("zoneBackgroundUrl");
		}
		return ok();
	}

	/**
	 * The label tree: type 1 the user's interests (InterestItem, boolean isSelected), 2 event
	 * labels and 3 circle categories (int isSelected, circle counts); parentId gives one branch.
	 */
	static JsonObject labels(Social so, Req r, int type, String parentId) {
		List<String> mine = so.person(r.user.id).labels;
		List<JsonObject> source = type == 3 ? so.categories : so.labelTree;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : source) {
			String pid = p.get("id").getAsString();
			if (parentId != null && !parentId.equals(pid)) {
				continue;
			}
			JsonArray child = new JsonArray();
			boolean anySelected = false;
			for (JsonElement e : p.getAsJsonArray("child")) {
				JsonObject c = e.getAsJsonObject();
				String cid = c.get("id").getAsString();
				boolean sel = type == 1 && mine.contains(cid);
				anySelected |= sel;
				JsonObject o = obj("id", cid, "name", c.get("name").getAsString(), "parentid", pid);
				if (type == 1) {
					o.addProperty("isSelected", sel);
				} else {
					o.addProperty("isSelected", 0);
					int n = 0;
					if (type == 3) {
						for (Circle x : so.circles.values()) {
							if (x.status != Social.CLOSED && cid.equals(x.categoryId)) {
								n++;
							}
						}
					} else {
						for (Activity a : so.activities.values()) {
							if (cid.equals(a.labelId)) {
								n++;
							}
						}
					}
					o.addProperty("circleCount", n);
				}
				child.add(o);
			}
			if (parentId != null) {
				child.forEach(c -> out.add(c.getAsJsonObject()));
				continue;
			}
			JsonObject o = obj("id", pid, "name", p.get("name").getAsString(), "child", child);
			if (type == 1) {
				o.addProperty("isSelected", anySelected || mine.contains(pid));
			} else {
				o.addProperty("isSelected", 0);
				o.add("children", child);
				int n = 0;
				for (JsonElement c : child) {
					n += c.getAsJsonObject().get("circleCount").getAsInt();
				}
				o.addProperty("circleCount", n);
			}
			out.add(o);
		}
		return ok("data", out);
	}

	static JsonObject notices(Social so, Req r) {
		Person p = so.person(r.user.id);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject n : Social.pageByTime(p.notices, r, o -> o.get("bigintTime").getAsLong(), 20)) {
			JsonObject o = n.deepCopy();
			o.addProperty("isRead", n.get("bigintTime").getAsLong() <= p.noticeReadTime);
			out.add(o);
		}
		return ok("data", out);
	}

	/** 1 given this month, 2 given in an earlier month (to renew), 0 never given. */
	static int impressionStatus(Social so, String me, String friend) {
		Map<String, Long> given = so.person(friend).impressions.get(me);
		if (given == null || given.isEmpty()) {
			return 0;
		}
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTimeInMillis(given.values().iterator().next());
		return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.MONTH) == then.get(Calendar.MONTH) ? 1 : 2;
	}

	/** The days left before impressions given this month may be changed (the app locks the editor while above 0); 0 if none or expired. */
	static int validMonth(Map<String, Long> given) {
		if (given.isEmpty()) {
			return 0;
		}
		Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
		then.setTimeInMillis(given.values().iterator().next());
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR) || now.get(Calendar.MONTH) != then.get(Calendar.MONTH)) {
			return 0;
		}
		return now.getActualMaximum(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH) + 1;
	}

	// ---- favourites ----

	static JsonObject addFavorite(Social so, Req r) {
		String objectId = r.get("objectId");
		Person me = so.person(r.user.id);
		for (JsonObject f : me.favorites) {
			if (objectId != null && objectId.equals(f.get("objectId").getAsString())) {
				return fail(0, "你已经收藏过了");
			}
		}
		JsonObject content = null;
		String owner = null, circleId = null, comment = null;
		Post p = objectId == null ? null : so.posts.get(objectId);
		Topic t = objectId == null ? null : so.topics.get(objectId);
		if (t != null && t.opening() != null) {
			p = t.opening();
		}
		if (p != null) {
			content = so.contentJson(p, r.user.id);
			owner = p.userId;
			circleId = p.circleId;
		} else if (objectId != null && so.comments.containsKey(objectId)) {
			Social.Comment c = so.comments.get(objectId);
			content = c.content;
			owner = c.userId;
			comment = c.text;
		}
		if (r.has("content")) {
			content = Social.parseBody(r.get("content")).content;
		}
		if (content == null) {
			return fail(0, "收藏的内容不存在");
		}
		long now = System.currentTimeMillis();
		me.favorites.add(0, obj("id", so.newId(), "objectId", objectId == null ? "" : objectId, "objectType", r.num("objectType", 0),
				"content", content, "userId", owner == null ? r.user.id : owner, "circleId", circleId, "comment", comment, "createTime", now));
		return ok("msg", "收藏成功");
	}

	static List<JsonObject> favorites(Social so, String me) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : so.person(me).favorites) {
			JsonObject o = f.deepCopy();
			User u = so.user(f.get("userId").getAsString());
			o.addProperty("nickname", u == null ? null : u.nickname);
			o.addProperty("portraitUrl", u == null ? null : u.portraitUrl);
			o.addProperty("friendlyTime", Social.friendly(f.get("createTime").getAsLong()));
			out.add(o);
		}
		return out;
	}

	// ---- tests ----

	static JsonObject test(Social so, String owner, String id) {
		for (JsonObject t : so.person(owner).tests) {
			if (t.get("id").getAsString().equals(id)) {
				return t;
			}
		}
		return null;
	}

	static JsonObject lastTest(Social so, String owner, String other, int type) {
		for (JsonObject t : so.person(owner).tests) {
			if (t.get("type").getAsInt() == type && t.get("testUserId").getAsString().equals(other)) {
				return t;
			}
		}
		return null;
	}

	/** The shortest chains of follows (either way) from the user to the other, up to six steps. */
	static JsonObject relationshipTest(Social so, Req r) {
		String me = r.user.id, other = r.get("userId");
		if (so.user(other) == null || other.equals(me)) {
			return fail(0, "请选择要测试的用户");
		}
		Map<String, List<String>> parents = new HashMap<>();
		Map<String, Integer> depth = new HashMap<>();
		Deque<String> queue = new ArrayDeque<>();
		depth.put(me, 0);
		queue.add(me);
		while (!queue.isEmpty()) {
			String u = queue.poll();
			int d = depth.get(u);
			if (d >= 6 || (depth.containsKey(other) && d >= depth.get(other))) {
				continue;
			}
			Set<String> next = new LinkedHashSet<>(so.person(u).follows.keySet());
			next.addAll(so.person(u).fans.keySet());
			for (String v : next) {
				if (!depth.containsKey(v)) {
					depth.put(v, d + 1);
					queue.add(v);
				}
				if (depth.get(v) == d + 1) {
					parents.computeIfAbsent(v, k -> new ArrayList<>()).add(u);
				}
			}
		}
		List<List<String>> paths = new ArrayList<>();
		if (depth.containsKey(other)) {
			collect(parents, other, me, new ArrayList<>(), paths);
		}
		JsonArray result = new JsonArray();
		for (List<String> path : paths.subList(0, Math.min(50, paths.size()))) {
			JsonArray chain = new JsonArray();
			for (String id : path) {
				User u = so.user(id);
				chain.add(obj("id", id, "nickname", u == null ? null : u.nickname, "portraitUrl", u == null ? null : u.portraitUrl,
						"gender", u == null ? 1 : u.gender, "increaseFansCount", so.person(id).fans.size()));
			}
			result.add(chain);
		}
		int shortest = depth.getOrDefault(other, 0);
		long now = System.currentTimeMillis();
		JsonObject t = obj("id", so.newId(), "type", 1, "userId", me, "testUserId", other, "time", now, "isSend", 0, "isSoftDelete", 0,
				"result", result, "resultCount", result.size(), "shortestRelation", shortest,
				"friendScore", shortest == 0 ? 0 : Math.max(10, 100 - (shortest - 1) * 15),
				"testResultMsg", shortest == 0 ? "你们之间还没有关系链" : "你们之间隔着" + (shortest - 1) + "个人");
		so.person(me).tests.add(0, t);
		so.award(me, "fate", 1, "关系测试", null);
		// the relation scene reads op.data (id, testResultMsg, the chains)
		return ok("id", t.get("id").getAsString(), "msg", t.get("testResultMsg").getAsString(), "data", t.deepCopy());
	}

	static void collect(Map<String, List<String>> parents, String at, String start, List<String> tail, List<List<String>> out) {
		List<String> path = new ArrayList<>(tail);
		path.add(0, at);
		if (at.equals(start)) {
			out.add(path);
			return;
		}
		for (String p : parents.getOrDefault(at, List.of())) {
			if (out.size() >= 50) {
				return;
			}
			collect(parents, p, start, path, out);
		}
	}

	/** A fate score from the two users' shared interests, circles and events, and their relation. */
	static JsonObject fateTest(Social so, Req r) {
		String me = r.user.id, other = r.get("userId");
		if (so.user(other) == null || other.equals(me)) {
			return fail(0, "请选择要测试的用户");
		}
		if (so.user(me).birthday == null || so.user(me).birthday.isEmpty()) {
			return fail(-802, "请先填写你的生日");
		}
		if (so.person(me).labels.isEmpty()) {
			return fail(-803, "请先添加你的兴趣");
		}
		Set<String> a = new LinkedHashSet<>(so.person(me).labels);
		a.retainAll(so.person(other).labels);
		int circles = 0, events = 0;
		for (Circle c : so.circles.values()) {
			if (c.isMember(me) && c.isMember(other)) {
				circles++;
			}
		}
		for (Activity x : so.activities.values()) {
			if (x.joinType(me) <= Social.J_JOINED && x.joinType(other) <= Social.J_JOINED) {
				events++;
			}
		}
		int score = Math.min(99, 40 + a.size() * 8 + circles * 6 + events * 10 + (so.friends(me, other) ? 10 : so.follows(me, other) ? 5 : 0));
		int family = Math.min(99, 30 + circles * 10 + events * 10 + (so.friends(me, other) ? 30 : so.follows(me, other) ? 15 : 0));
		long now = System.currentTimeMillis();
		JsonObject t = obj("id", so.newId(), "type", 2, "userId", me, "testUserId", other, "time", now, "isSend", 0, "isSoftDelete", 0,
				"fateScore", score, "friendScore", family, "testResultMsg", "你们的缘分指数是" + score);
		so.person(me).tests.add(0, t);
		so.award(me, "fate", 1, "缘分测试", null);
		// TestActivity and the fate scene read the scores from op.data
		return ok("id", t.get("id").getAsString(), "fateScore", score, "msg", t.get("testResultMsg").getAsString(),
				"data", obj("id", t.get("id").getAsString(), "fateScore", score, "friendScore", family, "fateTestResultMsg", t.get("testResultMsg").getAsString()));
	}
}
