package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;
import static net.quameto.guluguluapp.server.Social.contains;
import static net.quameto.guluguluapp.server.Social.csv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Social.Activity;
import net.quameto.guluguluapp.server.Social.Circle;
import net.quameto.guluguluapp.server.Social.Post;
import net.quameto.guluguluapp.server.Store.User;

/**
 * Events ("活动") of circles: creating and editing, the detail, sign-up (open, or by invitation),
 * following, organisers, approval, the running states, scores, the notice timeline, the
 * discussion, and the event lists (all, friends', by label, by city, history, "my events").
 */
class ActivityApi {

	/** Events a user may have open at once, by member grade 1..4. */
	static final int[] OPEN_EVENTS = { 3, 5, 8, 12 };

	static void register(BackendServer s) {
		Social so = s.store.social;
		s.auth("activity-toAddActivity", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			JsonObject bad = mayCreate(so, c, r.user);
			return bad != null ? bad : ok("systime", System.currentTimeMillis());
		});
		s.auth("activity-addActivity", r -> save(so, r, null));
		s.auth("activity-updateActivity", r -> {
			Activity a = so.activities.get(r.get("id"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) > Social.J_ORGANIZER) {
				return fail(0, "只有组织者可以修改活动");
			}
			if (a.status(System.currentTimeMillis()) >= Social.RUNNING) {
				return fail(0, "活动已开始，不能再修改");
			}
			return save(so, r, a);
		});
		s.auth("activity-getActivityById", r -> detail(so, r));
		s.auth("activity-signUp", r -> signUp(so, r));
		s.auth("activity-receiveInvitation", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (!a.invited.containsKey(r.user.id)) {
				return fail(0, "你没有收到该活动的邀请");
			}
			return join(so, a, r.user, true);
		});
		s.auth("activity-cancelSignUp", r -> leave(so, r, Social.J_APPLIED));
		s.auth("activity-exitActivity", r -> leave(so, r, Social.J_JOINED));
		s.auth("activity-concern", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) <= Social.J_APPLIED) {
				return fail(0, "你已经参加了该活动");
			}
			a.concerns.put(r.user.id, System.currentTimeMillis());
			return ok("msg", "关注成功");
		});
		s.auth("activity-cancelConcern", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null || a.concerns.remove(r.user.id) == null) {
				return fail(0, "你没有关注该活动");
			}
			return ok();
		});
		s.auth("activity-inviteUser", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) > Social.J_JOINED) {
				return fail(0, "参加活动后才能邀请");
			}
			int n = 0;
			for (String uid : csv(r.get("userIds"))) {
				if (so.user(uid) != null && a.joinType(uid) > Social.J_APPLIED) {
					a.invited.put(uid, r.user.id);
					so.notice(uid, r.user.id, 31, "邀请你参加活动“" + a.title + "”", a.id);
					n++;
				}
			}
			return n == 0 ? fail(0, "没有可以邀请的人") : ok("msg", "邀请已发出");
		});
		s.auth("activity-getActivityInviter", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<String, String> e : a.invited.entrySet()) {
				if (e.getValue().equals(r.user.id) || e.getKey().equals(r.user.id)) {
					out.add(obj("userId", e.getKey().equals(r.user.id) ? e.getValue() : e.getKey(),
							"invitStatus", a.joinType(e.getKey()) <= Social.J_JOINED ? 2 : 1));
				}
			}
			return ok("data", out);
		});
		// organisers' actions on people
		s.auth("activity-receiveSignUp", r -> manage(so, r, (a, uid) -> {
			if (a.joinType(uid) != Social.J_APPLIED) {
				return fail(0, "该报名已处理");
			}
			if (full(a)) {
				return fail(0, "活动人数已满");
			}
			a.joins.put(uid, Social.J_JOINED);
			notice(a, "报名通过", so.user(uid));
			so.notice(uid, r.user.id, 31, "通过了你参加活动“" + a.title + "”的报名", a.id);
			return ok();
		}));
		s.auth("activity-refuseSignUp", r -> manage(so, r, (a, uid) -> {
			if (a.joinType(uid) != Social.J_APPLIED) {
				return fail(0, "该报名已处理");
			}
			a.joins.remove(uid);
			so.notice(uid, r.user.id, 31, "拒绝了你参加活动“" + a.title + "”的报名", a.id);
			return ok("data", a.id);
		}));
		s.auth("activity-kickOutUser", r -> manage(so, r, (a, uid) -> {
			Integer j = a.joins.get(uid);
			if (j == null) {
				return fail(0, "该用户没有参加活动");
			}
			if (j == Social.J_ORGANIZER && !a.creatorId.equals(r.user.id)) {
				return fail(0, "只有发起人可以移出组织者");
			}
			a.joins.remove(uid);
			so.notice(uid, r.user.id, 31, "把你移出了活动“" + a.title + "”", a.id);
			return ok();
		}));
		s.auth("activity-setOrganizer", r -> manage(so, r, (a, uid) -> {
			if (!a.creatorId.equals(r.user.id)) {
				return fail(0, "只有发起人可以设置组织者");
			}
			Integer j = a.joins.get(uid);
			if (j == null || j > Social.J_JOINED) {
				return fail(0, "只能把已参加的成员设为组织者");
			}
			a.joins.put(uid, "0".equals(r.get("isOrganizer")) ? Social.J_JOINED : Social.J_ORGANIZER);
			return ok();
		}));
		s.auth("activity-fireOrganizer", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null || a.joinType(r.user.id) != Social.J_ORGANIZER) {
				return fail(0, "你不是组织者");
			}
			a.joins.put(r.user.id, Social.J_JOINED); // an organiser steps down
			return ok();
		});
		s.auth("activity-getSignUperInfo", r -> {
			Activity a = so.activities.get(r.has("objectId") ? r.get("objectId") : r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) > Social.J_ORGANIZER) {
				return fail(0, "只有组织者可以查看报名");
			}
			List<JsonObject> list = new ArrayList<>();
			for (Map.Entry<String, Integer> e : a.joins.entrySet()) {
				if (e.getValue() == Social.J_APPLIED) {
					list.add(person(so, a, e.getKey(), r.user.id));
				}
			}
			return ok("activityId", a.id, "status", a.status(System.currentTimeMillis()), "list", list);
		});
		// members
		s.auth("activity-getViewMembers_1_5", r -> members(so, r, false));
		s.auth("activity-getManageMembers_1_5", r -> members(so, r, true));
		s.auth("activity-getViewMembers", r -> members(so, r, false));
		s.auth("activity-getFriendsInActivity", r -> members(so, r, false));
		// the run of the event
		s.auth("activity-getActivityStatusAndTips", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			int st = a.status(System.currentTimeMillis());
			String tips = st == Social.SIGNUP ? "报名中，已有" + a.participants() + "人参加"
					: st == Social.PREPARING ? (a.confirmed ? "活动已确认，等待开始" : "报名已截止，请确认活动")
					: st == Social.RUNNING ? "活动进行中" : st == Social.ENDED ? "活动已结束" : "活动已取消";
			return ok("createTime", a.createTime, "lineSignupendtime", a.signUpEndTime, "lineStarttime", a.startTime, "lineEndtime", a.endTime,
					"status", manageState(a, r.user.id, System.currentTimeMillis()), "tips", tips);
		});
		s.auth("activity-nowSignUpEnd", r -> organizer(so, r, a -> {
			if (a.status(System.currentTimeMillis()) != Social.SIGNUP) {
				return fail(0, "报名已经截止");
			}
			a.signUpEndTime = System.currentTimeMillis();
			a.status = Social.PREPARING;
			notice(a, "报名提前截止", null);
			return ok();
		}));
		s.auth("activity-confirmActivity", r -> organizer(so, r, a -> {
			if (a.status(System.currentTimeMillis()) >= Social.ENDED) {
				return fail(0, "活动已结束");
			}
			a.confirmed = true;
			notice(a, "活动已确认，将按时举行", null);
			return ok();
		}));
		s.auth("activity-stopActivity", r -> organizer(so, r, a -> {
			int st = a.status(System.currentTimeMillis());
			if (st >= Social.ENDED) {
				return fail(0, "活动已结束");
			}
			if (st == Social.RUNNING) {
				a.status = Social.ENDED;
				a.endTime = System.currentTimeMillis();
				notice(a, "活动已结束", null);
			} else {
				a.status = Social.CANCELLED;
				a.stopReason = r.get("stopReason");
				User u = r.user;
				a.cancelUserId = u.nickname;
				notice(a, "活动已取消：" + (a.stopReason == null ? "" : a.stopReason), null);
				for (String uid : a.joins.keySet()) {
					so.notice(uid, u.id, 31, "取消了活动“" + a.title + "”", a.id);
				}
			}
			return ok();
		}));
		s.auth("activity-reportActivity", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			return TopicApi.addReport(so, so.circles.get(a.circleId), a.id, 31, r.user.id, r.get("reportreason"));
		});
		s.auth("activity-setActivityDigest", r -> flag(so, r, false));
		s.auth("activity-setActivityTop", r -> flag(so, r, true));
		s.auth("activity-getActivitStatusByCricle", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			int type = 2;
			if (c != null) {
				long now = System.currentTimeMillis();
				for (String aid : c.activities) {
					Activity a = so.activities.get(aid);
					if (a == null || a.joinType(r.user.id) > Social.J_ORGANIZER) {
						continue;
					}
					int st = a.status(now);
					if (st == Social.RUNNING) {
						type = 1;
					} else if (st < Social.RUNNING && type != 1) {
						type = 0;
					}
				}
			}
			return ok("type", type);
		});
		// scores
		s.auth("activity-scoreActivity", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) != Social.J_JOINED) {
				return fail(0, "参加活动的成员才能评分");
			}
			if (a.status(System.currentTimeMillis()) != Social.ENDED) {
				return fail(0, "活动结束后才能评分");
			}
			if (a.scores.containsKey(r.user.id)) {
				return fail(0, "你已经评过分了");
			}
			int score = Math.max(1, Math.min(5, r.num("score", 5)));
			a.scores.put(r.user.id, obj("score", score, "content", r.get("content"), "time", System.currentTimeMillis()));
			so.award(a.creatorId, "credit", score - 3, "活动被评分", a.title);
			return ok();
		});
		s.auth("activity-scoreMember", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			String uid = r.get("userId");
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			if (a.joinType(r.user.id) > Social.J_ORGANIZER) {
				return fail(0, "只有组织者可以给成员评分");
			}
			if (a.joinType(uid) != Social.J_JOINED) {
				return fail(0, "该用户没有参加活动");
			}
			Map<String, Integer> given = a.memberScores.computeIfAbsent(r.user.id, k -> new LinkedHashMap<>());
			if (given.containsKey(uid)) {
				return fail(0, "你已经给该成员评过分了");
			}
			int score = r.num("score", 0);
			given.put(uid, score);
			so.award(uid, "credit", score, r.has("alterteason") ? r.get("alterteason") : "活动表现", a.title);
			return ok();
		});
		s.auth("activity-getScoreByActivityId", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			double sum = 0;
			for (JsonObject sc : a.scores.values()) {
				sum += sc.get("score").getAsInt();
			}
			float avg = a.scores.isEmpty() ? 0 : (float) (sum / a.scores.size());
			List<JsonObject> all = new ArrayList<>();
			for (Map.Entry<String, JsonObject> e : a.scores.entrySet()) {
				User u = so.user(e.getKey());
				long t = e.getValue().get("time").getAsLong();
				all.add(obj("username", e.getKey(), "nickname", u == null ? null : u.nickname, "portraitUrl", u == null ? null : u.portraitUrl,
						"score", e.getValue().get("score").getAsInt(), "content", e.getValue().has("content") ? e.getValue().get("content").getAsString() : null,
						"createTime", Social.fmt(t), "bigintTime", String.valueOf(t), "averageScore", avg, "scorePersonCount", a.scores.size(),
						"systemtime", System.currentTimeMillis(), "time", t));
			}
			return ok("data", Social.pageByTime(all, r, o -> o.get("time").getAsLong(), 20));
		});
		// notices and discussion
		s.auth("activity-getActivityNoticesByActivityId", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			return ok("data", Social.pageByTime(a.notices, r, o -> o.get("biginttime").getAsLong(), 20));
		});
		s.auth("activity-getActivityNoticeAndPosts", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			List<Post> posts = new ArrayList<>();
			for (String pid : a.posts) {
				Post p = so.posts.get(pid);
				if (p != null && !p.deleted) {
					posts.add(p);
				}
			}
			posts.sort(Comparator.comparingInt((Post p) -> -p.onTop));
			List<JsonObject> out = new ArrayList<>();
			for (Post p : Social.pageByTime(posts, r, p -> p.onTop == 1 ? Long.MAX_VALUE : p.createTime, 20)) {
				out.add(TopicApi.postJson(so, p, r.user.id, true));
			}
			JsonObject last = a.notices.isEmpty() ? null : a.notices.get(a.notices.size() - 1);
			JsonObject notice = last == null ? null : obj("activityId", a.id, "id", last.get("id").getAsString(), "content", last.get("content").getAsString(),
					"count", (long) a.notices.size(), "createTime", Social.fmt(last.get("biginttime").getAsLong()),
					"noitcecreatetime", last.get("biginttime").getAsLong(), "bigintTime", String.valueOf(last.get("biginttime").getAsLong()));
			return ok("notice", notice, "postList", out);
		});
		s.auth("activity-getUserActivityVcard", r -> {
			Activity a = so.activities.get(r.get("activityId"));
			if (a == null) {
				return fail(2, "该活动不存在");
			}
			int j = a.joinType(r.user.id);
			if (j > Social.J_JOINED) {
				return fail(0, "你还没有参加该活动");
			}
			String no = String.format("%s%04d", a.id, new ArrayList<>(a.joins.keySet()).indexOf(r.user.id) + 1);
			return ok("vcardid", a.id + "_" + r.user.id, "vcardNum", no, "title", a.title, "address", a.address, "city", a.city,
					"portraiturl", r.user.portraitUrl, "times", Social.fmt(a.startTime) + " - " + Social.fmt(a.endTime),
					"tips", a.confirmed ? "活动已确认，请按时参加" : "凭此电子票参加活动");
		});
		// lists
		s.auth("activity-getAllActivity", r -> list(so, r, a -> true));
		s.auth("activity-getFriendsActivity", r -> list(so, r, a -> {
			for (String uid : a.joins.keySet()) {
				if (so.friends(r.user.id, uid)) {
					return true;
				}
			}
			return so.friends(r.user.id, a.creatorId);
		}));
		s.auth("activity-getInterestActivity", r -> {
			String label = r.get("activityLabelId");
			List<String> mine = so.person(r.user.id).labels;
			return list(so, r, a -> label == null || label.isEmpty() ? mine.contains(a.labelId) || mine.isEmpty() : label.equals(a.labelId));
		});
		s.auth("activity-getLocationActivity", r -> {
			String city = r.get("city");
			return list(so, r, a -> city == null || city.isEmpty() || contains(a.city, city) || contains(city, a.city));
		});
		s.auth("activity-getActivityHistory", r -> {
			String label = r.get("activityLabelId");
			long now = System.currentTimeMillis();
			return list(so, r, a -> a.status(now) >= Social.ENDED && a.joinType(r.user.id) <= Social.J_JOINED
					&& (label == null || label.isEmpty() || label.equals(a.labelId)));
		});
		s.auth("activity-getActivityCenter", r -> center(so, r));
	}

	interface PersonAction {
		JsonObject act(Activity a, String userId);
	}

	interface EventAction {
		JsonObject act(Activity a);
	}

	/**
	 * The organiser panel's state (HuodongManageFragment): 10 sign-up open, 11 open with others signed up
	 * or waiting; 20 sign-up closed, 21 confirmed, 22/23 the same within half an hour of the start;
	 * 3 under way; 41 ended with members the organiser has not scored, 42 all scored; 5 cancelled.
	 */
	static String manageState(Activity a, String organiser, long now) {
		int st = a.status(now);
		if (st == Social.SIGNUP) {
			return a.participants() > 1 || a.count(Social.J_APPLIED) > 0 ? "11" : "10";
		}
		if (st == Social.PREPARING) {
			boolean soon = a.startTime - now < 30 * 60 * 1000L;
			return (soon ? 22 : 20) + (a.confirmed ? 1 : 0) + "";
		}
		if (st == Social.ENDED) {
			Map<String, Integer> given = a.memberScores.get(organiser);
			for (Map.Entry<String, Integer> e : a.joins.entrySet()) {
				if (e.getValue() == Social.J_JOINED && (given == null || !given.containsKey(e.getKey()))) {
					return "41";
				}
			}
			return "42";
		}
		return String.valueOf(st);
	}

	static JsonObject manage(Social so, Req r, PersonAction action) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		if (a.joinType(r.user.id) > Social.J_ORGANIZER) {
			return fail(0, "只有组织者可以操作");
		}
		String uid = r.get("userId");
		if (uid == null || uid.equals(a.creatorId)) {
			return fail(0, "不能对发起人操作");
		}
		return action.act(a, uid);
	}

	static JsonObject organizer(Social so, Req r, EventAction action) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		if (a.joinType(r.user.id) > Social.J_ORGANIZER) {
			return fail(0, "只有组织者可以操作");
		}
		return action.act(a);
	}

	static JsonObject mayCreate(Social so, Circle c, User u) {
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭");
		}
		if (!c.isMember(u.id)) {
			return fail(-316, "加入圈子后才能发起活动", "circleId", c.id);
		}
		long now = System.currentTimeMillis();
		int open = 0;
		for (Activity a : so.activities.values()) {
			if (a.creatorId.equals(u.id) && a.status(now) < Social.ENDED) {
				open++;
			}
		}
		if (open >= OPEN_EVENTS[Math.max(1, Math.min(4, u.memberGrade)) - 1]) {
			return fail(-503, "你发起的进行中活动已达上限，升级会员可以发起更多活动");
		}
		return null;
	}

	static long time(Req r, String key, long def) {
		long t = r.lng(key, def);
		return t;
	}

	/** addActivity / updateActivity: the form as ActivitySendTask sends it; signUpEndTime is the lead time before the start. */
	static JsonObject save(Social so, Req r, Activity existing) {
		User u = r.user;
		String code = r.get("requestCode");
		if (existing == null && code != null && so.activities.containsKey(so.requestCodes.get(code))) {
			return ok("data", so.requestCodes.get(code)); // the same request again
		}
		Circle c = so.circles.get(existing != null ? existing.circleId : r.get("circleId"));
		if (existing == null) {
			JsonObject bad = mayCreate(so, c, u);
			if (bad != null) {
				return bad;
			}
		}
		String title = r.get("title");
		if (title == null || title.isEmpty()) {
			return fail(0, "活动标题不能为空");
		}
		String word = so.sensitive(title + " " + r.get("detail"));
		if (word != null) {
			return fail(0, "内容包含敏感词“" + word + "”");
		}
		long start = r.lng("startTime", 0), end = r.lng("endTime", 0), lead = r.lng("signUpEndTime", 0);
		long now = so.tick();
		if (start <= 0 || end <= 0 || end <= start) {
			return fail(0, "请填写正确的活动时间");
		}
		if (existing == null && start < now) {
			return fail(0, "开始时间不能早于现在");
		}
		Activity a = existing != null ? existing : new Activity(so.newId(), c.id, u.id, now);
		if (existing != null) {
			note(a, "title", a.title, title);
			note(a, "time", a.startTime, start);
			note(a, "endTime", a.endTime, end);
			note(a, "address", a.city + a.address, r.get("city") + r.get("address"));
			note(a, "fee", a.fee, r.num("fee", 0));
		}
		a.title = title;
		a.detail = r.get("detail");
		a.startTime = start;
		a.endTime = end;
		long signUpEnd = lead > 1_000_000_000_000L ? lead : start - Math.max(0, lead); // a time, or the lead before the start
		if (existing != null && signUpEnd != a.signUpEndTime) {
			a.modified.add("signUpEndTime");
		}
		a.signUpEndTime = Math.min(signUpEnd, start);
		a.signUpType = r.num("signUpType", 1);
		a.city = r.get("city");
		a.address = r.get("address");
		try {
			a.x = Double.parseDouble(r.get("addressLocationX"));
			a.y = Double.parseDouble(r.get("addressLocationY"));
		} catch (Exception e) {
			// no location
		}
		a.isLimitMemberCount = r.num("isLimitMemberCount", 0);
		a.memberCount = r.num("memberCount", 0);
		a.isFree = r.num("isFree", 1);
		a.fee = r.num("fee", 0);
		if (r.has("posterUrl")) {
			a.posterUrl = r.get("posterUrl");
		}
		a.labelId = r.get("activityLabelId");
		if (existing == null) {
			so.activities.put(a.id, a);
			c.activities.add(a.id);
			notice(a, "发起了活动", u);
			so.award(u.id, "exp", 5, "发起活动", a.title);
			if (code != null) {
				so.requestCodes.put(code, a.id);
			}
		} else {
			notice(a, "修改了活动信息", u);
			for (String uid : a.joins.keySet()) {
				so.notice(uid, u.id, 31, "修改了活动“" + a.title + "”的信息", a.id);
			}
		}
		return ok("data", a.id);
	}

	static void note(Activity a, String what, Object before, Object after) {
		if (before != null && !String.valueOf(before).equals(String.valueOf(after))) {
			a.modified.add(what);
		}
	}

	static final SimpleDateFormat YEAR = new SimpleDateFormat("yyyy"), DAY = new SimpleDateFormat("MM-dd"), HOURS = new SimpleDateFormat("HH:mm");

	/** An entry of the event's timeline. */
	static synchronized void notice(Activity a, String text, User who) {
		long now = System.currentTimeMillis();
		Date d = new Date(now);
		a.notices.add(obj("id", a.id + "_" + a.notices.size(), "content", (who == null ? "" : who.nickname + " ") + text,
				"year", YEAR.format(d), "day", DAY.format(d), "hours", HOURS.format(d), "operationType", String.valueOf(a.notices.size() == 0 ? 1 : 2),
				"biginttime", now, "type", a.notices.size() == 0 ? 1 : 2));
	}

	static boolean full(Activity a) {
		return a.isLimitMemberCount == 1 && a.memberCount > 0 && a.participants() >= a.memberCount;
	}

	static JsonObject signUp(Social so, Req r) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		return join(so, a, r.user, a.invited.containsKey(r.user.id));
	}

	/** Signs the user up: circle members only; invitation-only events need an invitation; a paid event needs a member. */
	static JsonObject join(Social so, Activity a, User u, boolean invited) {
		Circle c = so.circles.get(a.circleId);
		int j = a.joinType(u.id);
		if (j <= Social.J_JOINED) {
			return fail(0, "你已经参加了该活动");
		}
		if (j == Social.J_APPLIED) {
			return fail(0, "你已经报名，请等待组织者审核");
		}
		if (a.status(System.currentTimeMillis()) != Social.SIGNUP) {
			return fail(0, "报名已经截止");
		}
		if (c == null || !c.isMember(u.id)) {
			return fail(-316, "加入圈子后才能报名", "circleId", a.circleId);
		}
		if (a.signUpType == 2 && !invited) {
			// an invitation-only event: the request waits for an organiser (getSignUperInfo / receiveSignUp)
			a.joins.put(u.id, Social.J_APPLIED);
			a.joinTimes.put(u.id, so.tick());
			so.notice(a.creatorId, u.id, 31, "申请参加活动“" + a.title + "”", a.id);
			return ok("msg", "已申请，等待组织者审核");
		}
		if (a.isFree == 0 && u.memberGrade < 2) {
			return fail(-508, "成为会员后才能报名收费活动");
		}
		if (full(a)) {
			return fail(0, "活动人数已满");
		}
		a.joins.put(u.id, Social.J_JOINED);
		a.joinTimes.put(u.id, so.tick());
		a.concerns.remove(u.id);
		notice(a, "报名参加了活动", u);
		so.notice(a.creatorId, u.id, 31, "报名参加了活动“" + a.title + "”", a.id);
		so.award(u.id, "interest", 2, "参加活动", a.title);
		return ok("msg", "报名成功");
	}

	static JsonObject leave(Social so, Req r, int from) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		int j = a.joinType(r.user.id);
		if (j == Social.J_CREATOR) {
			return fail(0, "发起人不能退出活动");
		}
		if (j > Social.J_APPLIED) {
			return fail(0, "你没有参加该活动");
		}
		if (a.status(System.currentTimeMillis()) >= Social.RUNNING) {
			return fail(0, "活动已开始，不能退出");
		}
		a.joins.remove(r.user.id);
		notice(a, "退出了活动", r.user);
		return ok();
	}

	static JsonObject flag(Social so, Req r, boolean top) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		Circle c = so.circles.get(a.circleId);
		if (c == null || !c.isManager(r.user.id)) {
			return fail(0, "只有圈主和管理员可以操作");
		}
		if (top) {
			a.top = r.num("isontop", 1) == 1 ? 1 : 0;
		} else {
			a.digest = r.num("isdigest", 1) == 1 ? 1 : 0;
		}
		return ok();
	}

	static JsonObject detail(Social so, Req r) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		Circle c = so.circles.get(a.circleId);
		String me = r.user.id;
		if (c != null && c.circleType == Social.PRIVATE && !c.isMember(me) && a.joinType(me) == Social.J_NONE) {
			return fail(-340, "这是私密圈的活动，加入圈子后才能查看", "circleId", c.id);
		}
		long now = System.currentTimeMillis();
		User creator = so.user(a.creatorId);
		JsonObject label = a.labelId == null ? null : so.label(a.labelId);
		int j = a.joinType(me);
		return ok("id", a.id, "title", a.title, "detail", a.detail, "address", a.address, "city", a.city, "addressLocationX", a.x,
				"addressLocationY", a.y, "circleId", a.circleId, "circleName", c == null ? null : c.name, "circleType", c == null ? 1 : c.circleType,
				"creator", creator == null ? null : creator.nickname, "creatorId", a.creatorId, "startTime", a.startTime, "endTime", a.endTime,
				"signUpEndTime", a.signUpEndTime, "systime", now, "status", a.status(now), "fee", a.fee, "isFree", a.isFree,
				"signUpType", a.signUpType, "isLimitMemberCount", a.isLimitMemberCount, "memberCount", a.memberCount,
				"signUpUserCount", a.participants(), "concernUserCount", a.concerns.size(), "posterUrl", a.posterUrl, "joinType", j,
				"isInvited", a.invited.containsKey(me) ? 1 : 0, "canScore", j == Social.J_JOINED && a.status(now) == Social.ENDED && !a.scores.containsKey(me) ? 1 : 0,
				"isCanShare", 1, "isCanSkip", 1, "isCircleRole", c != null && c.isMember(me) ? 1 : 0,
				"isCircleApply", c != null && c.applies.containsKey(me) && c.applies.get(me).status == 0 ? 1 : 0, "isExpand", 0,
				"activityLabel", label == null ? null : label.get("name").getAsString(), "activityLabelId", a.labelId,
				"cancelUserId", a.cancelUserId, "isTitleModified", a.modified.contains("title") ? 1 : 0,
				"isStartTimeModified", a.modified.contains("time") ? 1 : 0, "isEndTimeModified", a.modified.contains("endTime") ? 1 : 0,
				"isCityOrAddressModified", a.modified.contains("address") ? 1 : 0, "isfeeModified", a.modified.contains("fee") ? 1 : 0,
				"isSignUpEndTimeModified", a.modified.contains("signUpEndTime") ? 1 : 0);
	}

	/** ViewMembersBean / HuodongJoininApplyItem of a user in the event. */
	static JsonObject person(Social so, Activity a, String uid, String viewer) {
		User u = so.user(uid);
		JsonObject o = obj("userId", uid, "id", uid, "jointype", a.joinType(uid), "iscurrentUser", uid.equals(viewer) ? 1 : 0);
		if (u != null) {
			int joinCount = 0;
			for (Activity x : so.activities.values()) {
				if (x.joinType(uid) <= Social.J_JOINED) {
					joinCount++;
				}
			}
			Social.mergeInto(o, obj("nickname", u.nickname, "name", u.nickname, "portraitUrl", u.portraitUrl, "gender", u.gender,
					"city", u.city, "signature", u.signature, "memberGrade", u.memberGrade, "pointGrade", u.pointGrade,
					"creditscore", u.score.getOrDefault("credit", 0), "joincount", joinCount,
					"circleTalentStatus", so.person(uid).talent, "lastLoginTime", u.loginTime == 0 ? null : Social.fmt(u.loginTime)));
		}
		Map<String, Integer> mine = a.memberScores.get(viewer);
		o.addProperty("isScored", mine != null && mine.containsKey(uid) ? 1 : 0);
		o.addProperty("score", mine == null ? 0 : mine.getOrDefault(uid, 0));
		o.addProperty("usercanScore", a.joinType(viewer) <= Social.J_ORGANIZER && a.joinType(uid) == Social.J_JOINED
				&& a.status(System.currentTimeMillis()) == Social.ENDED && (mine == null || !mine.containsKey(uid)) ? 1 : 0);
		long t = a.joinTimes.getOrDefault(uid, a.createTime);
		o.addProperty("bigintTime", String.valueOf(t));
		return o;
	}

	/**
	 * ViewMembersResponse: organisers (creator first) and members (signed up, paged by the
	 * bigintTime cursor of join time), with the viewer's friends among them and the counts;
	 * {@code type} 4 lists followers (only following), 3 those waiting for approval; switchtype 1 women, 2 men,
	 * 3 friends, 4 nearby.
	 */
	static JsonObject members(Social so, Req r, boolean manage) {
		Activity a = so.activities.get(r.get("activityId"));
		if (a == null) {
			return fail(2, "该活动不存在");
		}
		String me = r.user.id;
		if (manage && a.joinType(me) > Social.J_ORGANIZER) {
			return fail(0, "只有组织者可以管理成员");
		}
		String word = r.get("nickname");
		int sw = r.num("switchtype", 0), type = r.num("type", 1);
		Predicate<String> keep = uid -> {
			User u = so.user(uid);
			if (u == null || !contains(u.nickname, word)) {
				return false;
			}
			return !((sw == 1 && u.gender != 0) || (sw == 2 && u.gender != 1) || (sw == 3 && !so.friends(me, uid)));
		};
		List<JsonObject> organizers = new ArrayList<>(), members = new ArrayList<>(), applied = new ArrayList<>(), concern = new ArrayList<>();
		organizers.add(person(so, a, a.creatorId, me));
		for (Map.Entry<String, Integer> e : a.joins.entrySet()) {
			if (!keep.test(e.getKey())) {
				continue;
			}
			JsonObject p = person(so, a, e.getKey(), me);
			if (e.getValue() == Social.J_ORGANIZER) {
				organizers.add(p);
			} else if (e.getValue() == Social.J_JOINED) {
				members.add(p);
			} else if (e.getValue() == Social.J_APPLIED) {
				applied.add(p);
			}
		}
		for (String uid : a.concerns.keySet()) {
			if (keep.test(uid)) {
				concern.add(person(so, a, uid, me));
			}
		}
		List<JsonObject> listed = type == 4 ? concern : type == 3 ? applied : new ArrayList<>(members);
		List<JsonObject> pageOf = Social.pageByTime(listed, r, o -> Long.parseLong(o.get("bigintTime").getAsString()), 20);
		boolean first = r.lng("bigintTime", -1) <= 0;
		List<JsonObject> friends = new ArrayList<>(), signFriends = new ArrayList<>(), confirmed = new ArrayList<>(), concernFriends = new ArrayList<>();
		for (JsonObject o : members) {
			if (so.friends(me, o.get("userId").getAsString())) {
				friends.add(o);
				confirmed.add(o);
			}
		}
		for (JsonObject o : applied) {
			if (so.friends(me, o.get("userId").getAsString())) {
				signFriends.add(o);
			}
		}
		for (JsonObject o : concern) {
			if (so.friends(me, o.get("userId").getAsString())) {
				concernFriends.add(o);
			}
		}
		long cursor = pageOf.isEmpty() ? 0 : Long.parseLong(pageOf.get(pageOf.size() - 1).get("bigintTime").getAsString());
		List<JsonObject> all = new ArrayList<>(pageOf);
		if (first && type != 4 && type != 3) {
			all.addAll(0, organizers);
		}
		return ok("currentUserJointype", a.joinType(me), "canScore", a.joinType(me) <= Social.J_ORGANIZER && a.status(System.currentTimeMillis()) == Social.ENDED ? 1 : 0,
				"status", a.status(System.currentTimeMillis()), "organizers", first ? organizers : new ArrayList<>(), "organizersCount", organizers.size(),
				"members", pageOf, "memberCount", members.size(), "bigintTime", cursor, "signUperFriendList", signFriends,
				"signUperFriendCount", signFriends.size(), "friendList", friends, "friendCount", friends.size(), "confirmedFriendList", confirmed,
				"confirmedFriendCount", confirmed.size(), "concerList", concern, "concerCount", concern.size(), "concerFriendList", concernFriends,
				"concerFriendCount", concernFriends.size(), "concernercount", a.concerns.size(), "signupcount", applied.size(),
				"countType", r.get("countType"), "list", all);
	}

	/** HuodongCentralityBean of an event in a list, as the viewer sees it (objType 1: a circle's event row). */
	static JsonObject item(Social so, Activity a, String viewer) {
		Circle c = so.circles.get(a.circleId);
		JsonObject label = a.labelId == null ? null : so.label(a.labelId);
		List<JsonObject> friends = new ArrayList<>();
		for (String uid : a.joins.keySet()) {
			if (so.friends(viewer, uid)) {
				User u = so.user(uid);
				friends.add(obj("userId", uid, "portraitUrl", u == null ? null : u.portraitUrl));
			}
		}
		boolean reported = false;
		if (c != null) {
			for (Social.Report rep : c.reports) {
				if (rep.objectId.equals(a.id) && rep.handled == 0) {
					reported = true;
				}
			}
		}
		int j = a.joinType(viewer);
		return obj("id", a.id, "title", a.title, "address", a.address, "city", a.city, "posterUrl", a.posterUrl,
				"startTime", Social.fmt(a.startTime), "endTime", String.valueOf(a.endTime), "status", a.status(System.currentTimeMillis()),
				"isontop", a.top, "isdigest", a.digest, "circleName", c == null ? null : c.name, "ismember", j <= Social.J_JOINED ? 1 : 0,
				"isreport", reported ? 1 : 0, "jointype", j, "bigintTime", a.createTime, "objType", 1,
				"labelTitle", label == null ? null : label.get("name").getAsString(), "friendCount", String.valueOf(friends.size()),
				"friendList", friends, "confirmedUserCount", String.valueOf(a.participants()), "concernUserCount", String.valueOf(a.concerns.size()));
	}

	/** The events the viewer may see (public circles, or circles they are in), filtered, newest first by the bigintTime cursor. */
	static JsonObject list(Social so, Req r, Predicate<Activity> which) {
		String me = r.user.id, title = r.get("activityTitle");
		int status = r.num("status", 0);
		long now = System.currentTimeMillis();
		List<Activity> all = new ArrayList<>();
		for (Activity a : so.activities.values()) {
			Circle c = so.circles.get(a.circleId);
			if (c == null || c.status == Social.CLOSED || (c.circleType == Social.PRIVATE && !c.isMember(me))) {
				continue;
			}
			if (a.status(now) == Social.CANCELLED && a.joinType(me) > Social.J_JOINED) {
				continue;
			}
			if (!contains(a.title, title) || (status > 0 && a.status(now) != status) || !which.test(a)) {
				continue;
			}
			all.add(a);
		}
		List<JsonObject> out = new ArrayList<>();
		for (Activity a : Social.pageByTime(all, r, a -> a.createTime, 20)) {
			out.add(item(so, a, me));
		}
		return ok("data", out);
	}

	/** "My events": 1 organised, 2 taking part (confirmed or under way), 3 signed up, 4 followed; one page across the groups. */
	static JsonObject center(Social so, Req r) {
		String me = r.user.id;
		long now = System.currentTimeMillis();
		int size = r.num("pageSize", 10), group = Math.max(1, r.num("jointype", 1));
		long cursor = r.lng("bigintTime", -1);
		List<List<JsonObject>> lists = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			lists.add(new ArrayList<>());
		}
		int lastGroup = group, taken = 0;
		long lastTime = cursor;
		for (int g = group; g <= 4 && taken < size; g++) {
			final int gg = g;
			List<Activity> in = new ArrayList<>();
			for (Activity a : so.activities.values()) {
				int j = a.joinType(me), st = a.status(now);
				if (st >= Social.ENDED) {
					continue;
				}
				boolean hit = gg == 1 ? j <= Social.J_ORGANIZER
						: gg == 2 ? j == Social.J_JOINED && (a.confirmed || st >= Social.PREPARING)
						: gg == 3 ? (j == Social.J_JOINED && !a.confirmed && st < Social.PREPARING) || j == Social.J_APPLIED
						: j == Social.J_CONCERN;
				if (hit && (g != group || cursor <= 0 || a.createTime < cursor)) {
					in.add(a);
				}
			}
			in.sort(Comparator.comparingLong((Activity a) -> -a.createTime));
			for (Activity a : in) {
				if (taken >= size) {
					break;
				}
				lists.get(g - 1).add(item(so, a, me));
				taken++;
				lastGroup = g;
				lastTime = a.createTime;
			}
		}
		return ok("list1", lists.get(0), "list2", lists.get(1), "list3", lists.get(2), "list4", lists.get(3), "jointype", lastGroup,
				"bigintTime", String.valueOf(lastTime));
	}
}
