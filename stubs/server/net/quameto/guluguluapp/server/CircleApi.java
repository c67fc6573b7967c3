package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;
import static net.quameto.guluguluapp.server.Social.array;
import static net.quameto.guluguluapp.server.Social.contains;
import static net.quameto.guluguluapp.server.Social.csv;
import static net.quameto.guluguluapp.server.Social.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Social.Activity;
import net.quameto.guluguluapp.server.Social.Application;
import net.quameto.guluguluapp.server.Social.Circle;
import net.quameto.guluguluapp.server.Social.Comment;
import net.quameto.guluguluapp.server.Social.Member;
import net.quameto.guluguluapp.server.Social.Post;
import net.quameto.guluguluapp.server.Social.Report;
import net.quameto.guluguluapp.server.Social.Topic;
import net.quameto.guluguluapp.server.Store.User;

/**
 * Circles: lists, detail, creation, membership (join, quit, follow, applications, invitations,
 * roles, silencing, blacklist, host changes), the circle feed, album, categories, labels, reports,
 * request codes and hot search words.
 */
class CircleApi {

	/** Quotas by member grade 1..4: what the grade allows; more would need a privilege card, which cannot be bought here. */
	static final int[] JOIN_PUBLIC = { 10, 20, 30, 50 }, JOIN_PRIVATE = { 3, 5, 8, 12 }, MANAGE_PUBLIC = { 3, 5, 8, 10 },
			MANAGE_PRIVATE = { 2, 3, 5, 8 }, CREATE_PUBLIC = { 2, 3, 5, 8 }, CREATE_PRIVATE = { 1, 2, 3, 5 };

	static int quota(int[] q, User u) {
		return q[Math.max(1, Math.min(4, u.memberGrade)) - 1];
	}

	static void register(BackendServer s) {
		Social so = s.store.social;
		// lists and detail
		s.auth("circle-getUserCircleList", r -> Social.mergeInto(ok(), userCircleLists(so, r.user)));
		s.auth("circle-getCircleList", r -> circleList(so, r));
		s.auth("circle-getUserCircleSummary", r -> summary(so, r.user));
		s.auth("circle-checkNameUseful", r -> nameFree(so, r.get("name"), null) ? ok() : fail(0, "该圈名已存在"));
		s.auth("circle-addCircle", r -> addCircle(so, r));
		s.auth("circle-getCircleDetail", r -> detail(so, r));
		s.auth("circle-manageUserCircleListIndex", r -> {
			List<String> order = so.person(r.user.id).circleOrder;
			order.clear();
			for (String k : new String[] { "privateCircleStr", "publicCircleStr", "concernCircleStr" }) {
				order.addAll(csv(r.get(k)));
			}
			return ok();
		});
		s.auth("circle-getCircleCountByCategory", r -> countByCategory(so, r, false));
		s.auth("circleNewRank-getCircleNewRankCount", r -> countByCategory(so, r, true));
		s.auth("circle-getCircleLabelsRank", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<JsonObject> out = new ArrayList<>();
			for (String l : c.labels) {
				JsonObject lj = so.label(l);
				out.add(obj("id", l, "name", lj == null ? l : lj.get("name").getAsString(), "iconUrl", lj == null ? null : lj.get("iconUrl")));
			}
			return ok("data", out);
		});
		s.auth("circleOp-updateCircleInfo", r -> updateInfo(so, r));
		s.auth("circleOp-cancelUpdateCircleInfoApply", r -> ok()); // changes apply at once, so nothing waits
		// categories
		s.auth("circleCategory-getCircleCategory", r -> categories(so, r, c -> true));
		s.auth("circleCategory-getCircleCategoryByOpenCircle", r -> categories(so, r, c -> c.circleType == Social.PUBLIC));
		s.auth("circleCategory-getCircleCategoryByRecruitCircle", r -> categories(so, r, c -> c.recruiting || c.hostId == null));
		s.auth("circleCategory-getCircleInterestByPrivateCircle", r -> categories(so, r, c -> c.circleType == Social.PRIVATE));
		// feed
		s.auth("circleContent-getCircleContent", r -> content(so, r));
		s.auth("circleContent-getCircleReportList", r -> reportList(so, r));
		s.auth("circleContent-managerProcessCircleReport", r -> processReport(so, r));
		s.auth("circleContent-dealWithReport", r -> processReport(so, r));
		// album
		s.auth("circleAlbum-getCircleAlbum", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			return c == null ? fail(-301, "该圈子不存在") : ok("data", page(album(so, c), r, 30));
		});
		s.auth("circleAlbum-deleteCircleAlbum", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !c.isManager(r.user.id)) {
				return fail(0, "只有圈主和管理员可以删除");
			}
			Set<String> ids = new LinkedHashSet<>(csv(r.get("ids")));
			c.album.removeIf(a -> ids.contains(a.get("id").getAsString()));
			for (String id : ids) {
				c.album.add(obj("id", id, "deleted", 1));
			}
			return ok();
		});
		// membership
		s.auth("circleMember-joinCircle", r -> join(so, r));
		s.auth("circleMember-quitCircle", r -> quit(so, r));
		s.auth("circleMember-concernCircle", r -> concern(so, r));
		s.auth("user-hideCircles", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			if ("1".equals(r.get("isHide"))) {
				so.person(r.user.id).hiddenCircles.add(c.id);
			} else {
				so.person(r.user.id).hiddenCircles.remove(c.id);
			}
			return ok();
		});
		s.auth("circleRoleApply-cancelApplyJoin", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			Application a = c == null ? null : c.applies.get(r.user.id);
			if (a == null || a.status != 0) {
				return fail(0, "没有待处理的申请");
			}
			c.applies.remove(r.user.id);
			return ok();
		});
		s.auth("circleRoleApply-getApplyJoinMemberList", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !c.isManager(r.user.id)) {
				return fail(0, "没有权限");
			}
			List<JsonObject> out = new ArrayList<>();
			for (Application a : c.applies.values()) {
				if (a.status == 0) {
					out.add(applicationJson(so, c, a, r.user.id));
				}
			}
			return ok("data", page(out, r, 20));
		});
		s.auth("circleRoleApply-getUserLastApplyMemberStatus", r -> {
			Circle c = so.circles.get(r.get("recordId") != null ? r.get("recordId") : r.get("circleId"));
			String uid = r.has("username") ? r.get("username") : r.user.id;
			Application a = c == null ? null : c.applies.get(uid);
			return a == null ? fail(0, "没有申请记录") : Social.mergeInto(ok(), applicationJson(so, c, a, r.user.id));
		});
		s.auth("circleMember-manageJoinApply", r -> manageJoinApply(so, r));
		s.auth("circleMember-manageApplyManager", r -> manageJoinApply(so, r));
		s.auth("circleRoleApply-hostRejectApplyManager", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			Application a = c == null ? null : c.applies.get(r.get("buserId"));
			if (a == null || !c.isManager(r.user.id)) {
				return fail(0, "没有待处理的申请");
			}
			a.status = 2;
			so.notice(a.userId, r.user.id, 11, "拒绝了你加入“" + c.name + "”的申请", c.id);
			return ok();
		});
		s.auth("circleInvite-manageInvite", r -> manageInvite(so, r));
		s.auth("circleInvite-getInviteUserList", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<String, Long> e : c.invites.entrySet()) {
				if (!r.user.id.equals(c.inviters.get(e.getKey())) && !c.isManager(r.user.id)) {
					continue;
				}
				long expires = e.getValue() + 7 * 86_400_000L;
				int status = c.isMember(e.getKey()) ? 1 : expires < System.currentTimeMillis() ? 2 : 0;
				out.add(obj("userId", e.getKey(), "status", status, "expiredTime", Social.fmt(expires),
						"inviteHint", status == 1 ? "已加入" : status == 2 ? "邀请已过期" : "已邀请"));
			}
			return ok("data", out);
		});
		s.auth("circleMember-inviteUserJoinCircle", r -> invite(so, r));
		s.auth("circleMember-updateCircleAlias", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			String target = r.has("buserId") ? r.get("buserId") : r.user.id;
			Member m = c == null ? null : c.members.get(target);
			if (m == null) {
				return fail(-316, "你还不是该圈子的成员");
			}
			if (!target.equals(r.user.id) && !c.isManager(r.user.id)) {
				return fail(0, "没有权限");
			}
			String alias = r.get("newAlias");
			if (so.sensitive(alias) != null) {
				return fail(0, "名片包含敏感词");
			}
			m.alias = alias;
			return ok();
		});
		s.auth("circleMember-getCircleMemberList", r -> memberGroups(so, r));
		s.auth("circleMember-getListCircleMember", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			return c == null ? fail(-301, "该圈子不存在") : memberList(so, r, new ArrayList<>(c.members.keySet()), c);
		});
		s.auth("circleMember-getListCircleConcern", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			return c == null ? fail(-301, "该圈子不存在") : memberList(so, r, new ArrayList<>(c.concerns.keySet()), c);
		});
		s.auth("circleMember-getFriendsInCircle", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<String> ids = new ArrayList<>();
			for (String m : c.members.keySet()) {
				if (so.friends(r.user.id, m)) {
					ids.add(m);
				}
			}
			return memberList(so, r, ids, c);
		});
		s.auth("circleMember-silenceNormalMember", r -> silence(so, r));
		s.auth("circleMember-kickOutMember", r -> kick(so, r));
		s.auth("circleMember-removeMemberFromBlacklist", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !c.isManager(r.user.id)) {
				return fail(0, "没有权限");
			}
			return c.blacklist.remove(r.get("buserId")) == null ? fail(0, "该用户不在黑名单中") : ok();
		});
		s.auth("circleMember-hostManageCircleManager", r -> setManager(so, r));
		s.auth("circleMember-managerResign", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			Member m = c == null ? null : c.members.get(r.user.id);
			if (m == null || m.role != Social.MANAGER) {
				return fail(0, "你不是管理员");
			}
			m.role = Social.MEMBER;
			return ok();
		});
		s.auth("circleMember-hostResign", r -> changeHost(so, r, false));
		s.auth("circleMember-appointmentNewCircleHost", r -> changeHost(so, r, true));
		s.auth("circleMember-getMemberListWhichCanBeNewHost", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<JsonObject> managers = new ArrayList<>(), others = new ArrayList<>();
			for (String m : c.members.keySet()) {
				if (!m.equals(c.hostId) && !m.equals(c.creatorId)) {
					(c.members.get(m).role == Social.MANAGER ? managers : others).add(so.memberJson(m, c, r.user.id));
				}
			}
			return ok("managerList", page(managers, r, 20), "normalMemberList", page(others, r, 20));
		});
		s.auth("circleMember-creatorManageHostHomePage", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			int applying = 0;
			for (Application a : c.hostApplies.values()) {
				if (a.status == 0) {
					applying++;
				}
			}
			return ok("recruitStatus", c.recruiting ? 1 : 0, "applyCount", applying);
		});
		s.auth("circleMember-creatorRecruitNewHost", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !r.user.id.equals(c.creatorId)) {
				return fail(0, "只有创建者可以招募圈主");
			}
			c.recruiting = !c.recruiting;
			return ok();
		});
		s.auth("circleMember-getCircleMemberInfo", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			String uid = r.has("buserId") ? r.get("buserId") : c.hostId != null ? c.hostId : c.creatorId;
			return Social.mergeInto(ok(), so.memberJson(uid, c, r.user.id));
		});
		s.auth("circleMember-creatorAgreeLearnOnHostToNormalHost", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !r.user.id.equals(c.creatorId)) {
				return fail(0, "只有创建者可以处理");
			}
			if (r.num("type", 1) == 1 && c.hostId != null && !c.hostId.equals(c.creatorId)) {
				// the host stops leaning on the creator: the host stays, the creator becomes a manager
				Member cm = c.members.get(c.creatorId);
				if (cm != null) {
					cm.role = Social.MANAGER;
				}
			}
			return Social.mergeInto(ok(), so.userItem(c.hostId == null ? c.creatorId : c.hostId, r.user.id));
		});
		s.auth("circleManagerBusinessSummary-getLeanOnHostCircleBusinessInfo", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			return ok("circleId", c.id, "livenessStr", String.valueOf(so.liveness(c)), "weekRankStr", String.valueOf(so.weekRank(c)),
					"activityStr", String.valueOf(so.liveActivities(c)), "topicStr", String.valueOf(so.liveTopics(c)),
					"memberStr", String.valueOf(c.members.size()));
		});
		// host applications
		s.auth("circleRoleApply-manageApplyHost", r -> applyHost(so, r));
		s.auth("circleRoleApply-getApplyHostUserList", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<JsonObject> out = new ArrayList<>();
			for (Application a : c.hostApplies.values()) {
				if (a.status == 0) {
					out.add(applicationJson(so, c, a, r.user.id));
				}
			}
			return ok("data", page(out, r, 20));
		});
		s.auth("circleRoleApply-getApplyHostUserInfo", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			Application a = c == null ? null : c.hostApplies.get(r.has("buserId") ? r.get("buserId") : r.user.id);
			if (a == null && c != null) {
				for (Application x : c.hostApplies.values()) {
					if (x.id.equals(r.get("id"))) {
						a = x;
					}
				}
			}
			if (a == null) {
				return fail(0, "没有申请记录");
			}
			JsonObject o = applicationJson(so, c, a, r.user.id);
			o.addProperty("createTime", a.time); // ApplyHostUserInfoModel reads a long
			return Social.mergeInto(ok(), o);
		});
		s.auth("circleRoleApply-creatorManageApplyHost", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null || !r.user.id.equals(c.creatorId)) {
				return fail(0, "只有创建者可以处理");
			}
			Application a = c.hostApplies.get(r.get("buserId"));
			for (Application x : a == null ? c.hostApplies.values() : List.<Application>of()) { // id: the application's record
				if (x.id.equals(r.get("id"))) {
					a = x;
				}
			}
			if (a == null || a.status != 0) {
				return fail(0, "没有待处理的申请");
			}
			boolean agree = r.num("type", r.num("manageType", 1)) == 1;
			a.status = agree ? 1 : 2;
			if (agree) {
				appointHost(so, c, a.userId);
			}
			so.notice(a.userId, r.user.id, 11, (agree ? "同意" : "拒绝") + "了你成为“" + c.name + "”圈主的申请", c.id);
			return ok();
		});
		// fans numbers (a paid card in the app): the circle's pretty numbers are for sale (billing-createOrder type 4/5), none is free
		s.auth("circlePrettyFansNo-getCircleThrowPrettyFansNo", r -> {
			Circle c = so.circles.get(r.get("circleId"));
			if (c == null) {
				return fail(-301, "该圈子不存在");
			}
			List<JsonObject> list = prettyNumbers(c, r.user);
			String no = r.get("searchNo");
			list.removeIf(o -> no != null && !no.isEmpty() && !o.get("prettyFansNo").getAsString().contains(no));
			return ok("throwCount", list.size(), "throwsPrettyFansNoList", page(list, r, 20));
		});
		s.auth("circlePrettyFansNo-userBuyFreePrettyFansNo", r -> fail(0, "该靓号已不可用"));
		// request codes and hot words
		s.auth("requestCode-get", r -> {
			List<JsonObject> out = new ArrayList<>();
			for (String code : csv(r.get("requestCodes"))) {
				String id = so.requestCodes.get(code);
				if (id != null) {
					out.add(obj("code", code, "objectId", id));
				}
			}
			return ok("data", out);
		});
		s.auth("searchHot-findHotWord", r -> {
			String word = r.get("word");
			int size = r.num("defaultsize", 10);
			List<Map.Entry<String, Integer>> all = new ArrayList<>(so.searchWords.entrySet());
			all.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
			List<JsonObject> out = new ArrayList<>();
			for (Map.Entry<String, Integer> e : all) {
				if (out.size() < size && contains(e.getKey(), word)) {
					out.add(obj("name", e.getKey(), "num", e.getValue()));
				}
			}
			return ok("data", out);
		});
	}

	// ---- the user's circles ----

	/** The login's and getUserCircleList's three lists, in the user's saved order. */
	static JsonObject userCircleLists(Social so, User u) {
		List<JsonObject> priv = new ArrayList<>(), pub = new ArrayList<>(), conc = new ArrayList<>();
		List<Circle> mine = new ArrayList<>(so.circles.values());
		List<String> order = so.person(u.id).circleOrder;
		mine.sort(Comparator.comparingInt((Circle c) -> order.contains(c.id) ? order.indexOf(c.id) : Integer.MAX_VALUE)
				.thenComparingLong(c -> -joinTime(c, u.id)));
		for (Circle c : mine) {
			if (c.status == Social.CLOSED) {
				continue;
			}
			Application a = c.applies.get(u.id);
			if (c.isMember(u.id) || (a != null && a.status == 0)) {
				(c.circleType == Social.PRIVATE ? priv : pub).add(so.circleJson(c, u.id));
			} else if (c.concerns.containsKey(u.id)) {
				conc.add(so.circleJson(c, u.id));
			}
		}
		return obj("privateCircleList", priv, "publicCircleList", pub, "concernCircleList", conc);
	}

	static long joinTime(Circle c, String userId) {
		Member m = c.members.get(userId);
		if (m != null) {
			return m.joinTime;
		}
		Long t = c.concerns.get(userId);
		return t != null ? t : c.applies.containsKey(userId) ? c.applies.get(userId).time : 0;
	}

	static int count(Social so, String userId, Predicate<Circle> p) {
		int n = 0;
		for (Circle c : so.circles.values()) {
			if (c.status != Social.CLOSED && p.test(c)) {
				n++;
			}
		}
		return n;
	}

	static JsonObject summary(Social so, User u) {
		String id = u.id;
		return ok("joinPublicNCCount", count(so, id, c -> c.circleType == Social.PUBLIC && c.isMember(id)),
				"joinPrivateNCCount", count(so, id, c -> c.circleType == Social.PRIVATE && c.isMember(id)),
				"managePublicNCCount", count(so, id, c -> c.circleType == Social.PUBLIC && c.isManager(id)),
				"managePrivateNCCount", count(so, id, c -> c.circleType == Social.PRIVATE && c.isManager(id)),
				"joinPublicNCTCount", quota(JOIN_PUBLIC, u), "joinPrivateNCTCount", quota(JOIN_PRIVATE, u),
				"managePublicNCTCount", quota(MANAGE_PUBLIC, u), "managePrivateNCTCount", quota(MANAGE_PRIVATE, u),
				"createPublicCCount", count(so, id, c -> c.circleType == Social.PUBLIC && id.equals(c.creatorId)),
				"createPrivateCCount", count(so, id, c -> c.circleType == Social.PRIVATE && id.equals(c.creatorId)),
				"createPublicCTCount", quota(CREATE_PUBLIC, u), "createPrivateCTCount", quota(CREATE_PRIVATE, u));
	}

	// ---- circle lists ----

	/**
	 * circle-getCircleList by {@code type}: 2 circles I manage, 3 circles my friends are in, 4 private
	 * circles, 5 private circles I am invited to, 8/16 the circles a user (me / buserId) joined, 14
	 * circles I created, 15 search by name, 18-20 my private circles (for a privilege card), else (0,
	 * 9, 7, 12, 22, 23 ...) the open circles by ranking, for 0 and 23 those of the last batch
	 * (circleIds) last.
	 */
	static JsonObject circleList(Social so, Req r) {
		String me = r.user.id;
		int type = r.num("type", 0);
		String word = r.get("searchWord");
		if (word != null && !word.isEmpty()) {
			so.searchWords.merge(word, 1, Integer::sum);
		}
		List<Circle> list;
		switch (type) {
		case 2:
			list = so.openCircles(c -> c.isManager(me));
			break;
		case 3: {
			list = so.openCircles(c -> {
				for (String m : c.members.keySet()) {
					if (so.friends(me, m)) {
						return true;
					}
				}
				return false;
			});
			break;
		}
		case 4:
			list = so.ranked(so.openCircles(c -> c.circleType == Social.PRIVATE));
			break;
		case 5:
			list = so.openCircles(c -> c.circleType == Social.PRIVATE && c.invites.containsKey(me) && !c.isMember(me));
			break;
		case 8:
		case 16: {
			String who = r.has("buserId") ? r.get("buserId") : me;
			list = so.openCircles(c -> c.isMember(who) && (who.equals(me) || c.circleType == Social.PUBLIC || c.isMember(me)));
			list.sort(Comparator.comparingLong((Circle c) -> -joinTime(c, who)));
			break;
		}
		case 14:
			list = so.openCircles(c -> me.equals(c.creatorId) || me.equals(c.hostId));
			break;
		case 15: // search by name: private circles are found too, to be followed or applied to
			list = so.ranked(so.openCircles(c -> true));
			break;
		case 18:
		case 19:
		case 20:
			list = so.openCircles(c -> c.circleType == Social.PRIVATE && c.isManager(me));
			break;
		default:
			list = so.ranked(so.openCircles(c -> c.circleType == Social.PUBLIC || c.isMember(me)));
			if (type == 0 || type == 23) {
				// "another batch": the circles shown last time (circleIds) go to the end
				List<String> shown = csv(r.get("circleIds"));
				list.sort(Comparator.comparingInt((Circle c) -> shown.contains(c.id) ? 1 : 0));
			}
			break;
		}
		if (r.has("circleType")) {
			int ct = r.num("circleType", 0);
			list.removeIf(c -> c.circleType != ct);
		}
		if (word != null && !word.isEmpty()) {
			list.removeIf(c -> !contains(c.name, word) && !contains(c.description, word));
		}
		if (r.has("interestId")) {
			String cat = r.get("interestId");
			list.removeIf(c -> c.categoryId == null || (!cat.equals(c.categoryId) && !cat.equals(so.topCategory(c.categoryId))));
		}
		List<JsonObject> out = new ArrayList<>();
		List<Circle> ranked = so.ranked(so.openCircles(c -> true));
		for (Circle c : page(list, r, 20)) {
			JsonObject o = so.circleJson(c, me);
			int rank = ranked.indexOf(c) + 1;
			o.addProperty("allRank", rank);
			o.addProperty("monthRank", rank);
			o.addProperty("weekRank", rank);
			o.addProperty("threeDaysRank", rank);
			o.addProperty("twoWeeksRank", rank);
			Member m = c.members.get(r.has("buserId") ? r.get("buserId") : me);
			if (m != null) {
				o.addProperty("joinTime", m.joinTime);
				o.addProperty("opTime", Social.fmt(m.joinTime));
				o.addProperty("score", so.postsInCircle(c, m.userId));
				o.addProperty("personalRankInCircle", so.rankInCircle(c, m.userId));
			}
			if (type == 5 && c.invites.containsKey(me)) {
				User inviter = so.user(c.inviters.get(me));
				o.addProperty("nickname", inviter == null ? null : inviter.nickname);
				o.addProperty("createTime", Social.fmt(c.invites.get(me)));
			}
			List<JsonObject> friends = new ArrayList<>();
			for (String mid : c.members.keySet()) {
				if (so.friends(me, mid)) {
					friends.add(so.memberJson(mid, c, me));
				}
			}
			o.add("friendList", array(friends));
			o.addProperty("friendCount", friends.size());
			o.addProperty("usable", c.memberLimit == 0 || c.members.size() < c.memberLimit ? 1 : 0);
			o.addProperty("increment", 0);
			o.addProperty("isUsePrettyNo", 0);
			o.addProperty("userTempFansNo", 0);
			out.add(o);
		}
		return ok("data", out, "manageCircleList", type == 2 ? out : null, "isShowTips", 0, "circleCount", list.size());
	}

	static JsonObject countByCategory(Social so, Req r, boolean newOnly) {
		String cat = r.get("interestId"), word = r.get("searchWord");
		int ct = r.num("circleType", 0);
		long weekAgo = System.currentTimeMillis() - 7 * 86_400_000L;
		List<Circle> list = so.openCircles(c -> (ct == 0 || c.circleType == ct) && (contains(c.name, word))
				&& (cat == null || cat.isEmpty() || cat.equals(c.categoryId) || cat.equals(so.topCategory(c.categoryId == null ? "" : c.categoryId))));
		int fresh = 0;
		for (Circle c : list) {
			if (c.createTime > weekAgo) {
				fresh++;
			}
		}
		return ok("circleCount", newOnly ? fresh : list.size(), "circleNewRankCount", fresh);
	}

	static JsonObject categories(Social so, Req r, Predicate<Circle> which) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject p : so.categories) {
			String pid = p.get("id").getAsString();
			JsonObject o = obj("id", pid, "name", p.get("name").getAsString(), "isSelected", 0);
			JsonArray child = new JsonArray();
			int total = 0;
			for (JsonElement e : p.getAsJsonArray("child")) {
				JsonObject c = e.getAsJsonObject().deepCopy();
				String cid = c.get("id").getAsString();
				int n = count(so, r.user.id, x -> cid.equals(x.categoryId) && which.test(x));
				c.addProperty("circleCount", n);
				c.addProperty("isSelected", 0);
				c.addProperty("isFire", n > 5 ? 1 : 0);
				total += n;
				child.add(c);
			}
			total += count(so, r.user.id, x -> pid.equals(x.categoryId) && which.test(x));
			o.addProperty("circleCount", total);
			o.add("child", child);
			o.add("children", child);
			out.add(o);
		}
		return ok("data", out);
	}

	// ---- create, detail, update ----

	static boolean nameFree(Social so, String name, Circle except) {
		if (name == null || name.trim().isEmpty()) {
			return false;
		}
		for (Circle c : so.circles.values()) {
			if (c != except && c.status != Social.CLOSED && c.name.equalsIgnoreCase(name.trim())) {
				return false;
			}
		}
		return true;
	}

	/** A circle's pretty fans numbers, above the members' own numbers: {id circleId-number, prettyFansNo, prettyFansNoType 0, showPrice, userPrice}. */
	static List<JsonObject> prettyNumbers(Circle c, User u) {
		List<JsonObject> out = new ArrayList<>();
		for (int no : new int[] { 66, 88, 666, 888, 6666, 8888 }) {
			if (no > c.members.size()) {
				double price = 6.0 * String.valueOf(no).length();
				out.add(obj("id", c.id + "-" + no, "prettyFansNo", no, "prettyFansNoType", 0, "showPrice", price,
						"userPrice", u.memberGrade >= 4 ? price / 2 : price));
			}
		}
		return out;
	}

	/** The pretty number of the id (circleId-number) as prettyNumbers lists it, or null. */
	static JsonObject prettyNumber(Social so, String id, User u) {
		Circle c = id == null || id.indexOf('-') < 0 ? null : so.circles.get(id.substring(0, id.lastIndexOf('-')));
		if (c != null) {
			for (JsonObject o : prettyNumbers(c, u)) {
				if (o.get("id").getAsString().equals(id)) {
					return o;
				}
			}
		}
		return null;
	}

	static JsonObject addCircle(Social so, Req r) {
		User u = r.user;
		String name = r.get("name");
		if (name == null || name.isEmpty()) {
			return fail(0, "圈名不能为空");
		}
		if (!nameFree(so, name, null)) {
			return fail(0, "该圈名已存在");
		}
		String bad = so.sensitive(name + " " + r.get("description"));
		if (bad != null) {
			return fail(0, "内容包含敏感词“" + bad + "”");
		}
		int type = r.num("circleType", Social.PUBLIC) == Social.PRIVATE ? Social.PRIVATE : Social.PUBLIC;
		String code = r.get("requestCode");
		if (code != null && so.requestCodes.containsKey(code) && so.circles.containsKey(so.requestCodes.get(code))) {
			return ok("circleId", so.requestCodes.get(code)); // the same request again
		}
		int created = count(so, u.id, c -> c.circleType == type && u.id.equals(c.creatorId));
		if (created >= quota(type == Social.PRIVATE ? CREATE_PRIVATE : CREATE_PUBLIC, u)) {
			return fail(type == Social.PRIVATE ? -323 : -503, "你创建的" + (type == Social.PRIVATE ? "私密圈" : "公开圈") + "已达上限");
		}
		Circle c = new Circle(so.newId());
		c.name = name.trim();
		c.description = r.get("description");
		c.posterUrl = r.get("posterUrl");
		c.portraitUrl = r.get("portraitUrl");
		c.circleType = type;
		c.memberLimit = type == Social.PRIVATE ? 50 : 1000; // the app invites only while members stay within it
		c.createTime = System.currentTimeMillis();
		c.creatorId = u.id;
		c.hostId = u.id;
		if (type == Social.PUBLIC) {
			c.categoryId = r.get("categoryId");
			c.labels.addAll(csv(r.get("labels")));
		} else {
			for (String l : csv(r.get("labels"))) {
				if (so.category(l) != null && c.categoryId == null) {
					c.categoryId = l;
				} else {
					c.labels.add(l);
				}
			}
		}
		c.members.put(u.id, new Member(u.id, Social.MASTER, c.createTime));
		so.circles.put(c.id, c);
		if (code != null) {
			so.requestCodes.put(code, c.id);
		}
		so.award(u.id, "manage", 10, "创建圈子", c.name);
		return ok("circleId", c.id, "id", c.id);
	}

	static JsonObject detail(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭");
		}
		String me = r.user.id;
		JsonObject o = so.circleJson(c, me);
		int managers = 0;
		for (Member m : c.members.values()) {
			if (m.role >= Social.MANAGER) {
				managers++;
			}
		}
		int reports = 0;
		for (Report rep : c.reports) {
			if (rep.handled == 0) {
				reports++;
			}
		}
		Social.mergeInto(o, obj("activityCount", so.liveActivities(c), "topicCount", so.liveTopics(c), "managerTeamCount", managers,
				"circleInfoUpdateApplyStatus", 0, "reportCount", c.isManager(me) ? reports : 0,
				"albumCount", String.valueOf(album(so, c).size())));
		return Social.mergeInto(ok(), o);
	}

	static JsonObject updateInfo(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		if (!c.isManager(r.user.id)) {
			return fail(0, "只有圈主和管理员可以修改圈资料");
		}
		String bad = so.sensitive(r.get("description"));
		if (bad != null) {
			return fail(0, "内容包含敏感词“" + bad + "”");
		}
		if (r.has("portraitUrl")) {
			c.portraitUrl = r.get("portraitUrl");
		}
		if (r.has("posterUrl")) {
			c.posterUrl = r.get("posterUrl");
		}
		if (r.has("description")) {
			c.description = r.get("description");
		}
		if (r.f.containsKey("labels")) {
			c.labels.clear();
			c.labels.addAll(csv(r.get("labels")));
		}
		if (r.has("name") && !r.get("name").equals(c.name)) {
			if (!nameFree(so, r.get("name"), c)) {
				return fail(0, "该圈名已存在");
			}
			c.name = r.get("name");
		}
		return ok();
	}

	// ---- membership ----

	static JsonObject join(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		User u = r.user;
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭", "isMember", 0);
		}
		if (c.isMember(u.id)) {
			return ok("isMember", 1, "msg", "你已经是该圈子的成员");
		}
		if (c.blacklist.containsKey(u.id)) {
			return fail(0, "你已被移出该圈子，不能再加入", "isMember", 0);
		}
		if (c.memberLimit > 0 && c.members.size() >= c.memberLimit) {
			return fail(0, "该圈子成员已满", "isMember", 0);
		}
		boolean priv = c.circleType == Social.PRIVATE;
		int joined = count(so, u.id, x -> x.circleType == c.circleType && x.isMember(u.id));
		if (joined >= quota(priv ? JOIN_PRIVATE : JOIN_PUBLIC, u)) {
			return fail(-323, "你加入的" + (priv ? "私密圈" : "公开圈") + "已达上限", "isMember", 0);
		}
		long now = System.currentTimeMillis();
		if (priv && !c.invites.containsKey(u.id)) {
			// a private circle takes members after a manager's approval
			Application a = new Application(so.newId(), u.id, now);
			a.reason = r.get("reason");
			c.applies.put(u.id, a);
			for (Member m : c.members.values()) {
				if (m.role >= Social.MANAGER) {
					so.notice(m.userId, u.id, 11, "申请加入“" + c.name + "”", c.id);
				}
			}
			return ok("isMember", 0, "msg", "申请已提交，等待审核");
		}
		addMember(so, c, u.id, now);
		return ok("isMember", 1, "msg", "加入成功");
	}

	static void addMember(Social so, Circle c, String userId, long now) {
		c.members.put(userId, new Member(userId, Social.MEMBER, now));
		c.concerns.remove(userId);
		c.applies.remove(userId);
		c.invites.remove(userId);
		so.award(userId, "interest", 2, "加入圈子", c.name);
	}

	static JsonObject quit(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id;
		Member m = c == null ? null : c.members.get(me);
		if (m == null) {
			return fail(-316, "你还不是该圈子的成员");
		}
		if ((me.equals(c.hostId) || me.equals(c.creatorId)) && c.members.size() > 1) {
			return fail(0, "请先把圈子转让给其他成员再退出");
		}
		long now = System.currentTimeMillis();
		for (String aid : c.activities) {
			Activity a = so.activities.get(aid);
			if (a != null && me.equals(a.creatorId) && a.status(now) == Social.RUNNING) {
				return fail(0, "你发起的活动正在进行，结束后才能退出圈子");
			}
		}
		for (String aid : c.activities) { // events the leaver started and that have not begun are called off
			Activity a = so.activities.get(aid);
			if (a != null && me.equals(a.creatorId) && a.status(now) < Social.RUNNING) {
				a.status = Social.CANCELLED;
				a.cancelUserId = r.user.nickname;
			}
		}
		if (c.members.size() == 1) {
			c.status = Social.CLOSED; // the last member leaves: the circle closes
		}
		c.members.remove(me);
		if ("1".equals(r.get("isConcern"))) {
			c.concerns.put(me, System.currentTimeMillis());
		}
		if ("1".equals(r.get("isHide"))) {
			so.person(me).hiddenCircles.add(c.id);
		}
		return ok();
	}

	/** isConcern 1 follows, 0 stops following (the app's flag). */
	static JsonObject concern(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id;
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		if ("1".equals(r.get("isConcern"))) {
			if (c.isMember(me)) {
				return fail(0, "你已经是该圈子的成员");
			}
			c.concerns.put(me, System.currentTimeMillis());
		} else {
			c.concerns.remove(me);
		}
		if (r.has("isHide")) {
			if ("1".equals(r.get("isHide"))) {
				so.person(me).hiddenCircles.add(c.id);
			} else {
				so.person(me).hiddenCircles.remove(c.id);
			}
		}
		return ok();
	}

	static JsonObject applicationJson(Social so, Circle c, Application a, String viewer) {
		JsonObject o = so.memberJson(a.userId, c, viewer);
		o.addProperty("id", a.id);
		o.addProperty("reason", a.reason);
		o.addProperty("status", a.status);
		o.addProperty("description", a.reason);
		o.addProperty("image", a.image);
		o.addProperty("email", a.email);
		o.addProperty("createTime", Social.fmt(a.time));
		return o;
	}

	/** manageType 1 agrees, 2 refuses a join application; for a member already in, 1 makes a manager and 2 a normal member. */
	static JsonObject manageJoinApply(Social so, Req r) {
		String circleId = r.has("recordId") ? r.get("recordId") : r.get("circleId");
		Circle c = so.circles.get(circleId);
		for (Circle x : c == null ? so.circles.values() : List.<Circle>of()) { // recordId: the id of a join application
			for (Application a : x.applies.values()) {
				if (a.id.equals(circleId)) {
					c = x;
				}
			}
		}
		String target = r.has("username") ? r.get("username") : r.get("buserId");
		if (c == null || target == null) {
			return fail(0, "参数不完整");
		}
		if (!c.isManager(r.user.id)) {
			return fail(0, "只有圈主和管理员可以处理");
		}
		boolean agree = r.num("manageType", 1) == 1;
		Application a = c.applies.get(target);
		if (a != null && a.status == 0) {
			if (agree) {
				addMember(so, c, target, System.currentTimeMillis());
				so.notice(target, r.user.id, 11, "同意了你加入“" + c.name + "”的申请", c.id);
			} else {
				a.status = 2;
				so.notice(target, r.user.id, 11, "拒绝了你加入“" + c.name + "”的申请", c.id);
			}
			return ok();
		}
		Member m = c.members.get(target);
		if (m == null) {
			return fail(0, "该申请已处理");
		}
		if (m.role >= Social.MASTER) {
			return fail(0, "不能修改圈主的身份");
		}
		if (agree && m.role < Social.MANAGER && managed(so, target, c.circleType) >= quota(c.circleType == Social.PRIVATE ? MANAGE_PRIVATE : MANAGE_PUBLIC, so.user(target))) {
			return fail(0, "对方管理的圈子已达上限");
		}
		m.role = agree ? Social.MANAGER : Social.MEMBER;
		return ok();
	}

	static int managed(Social so, String userId, int type) {
		return count(so, userId, x -> x.circleType == type && x.isManager(userId));
	}

	/** manageType 2 makes a manager, 3 a normal member again (the host's menu). */
	static JsonObject setManager(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		Member m = c == null ? null : c.members.get(r.get("buserId"));
		if (m == null) {
			return fail(0, "该用户不是圈子成员");
		}
		if (c.role(r.user.id) < Social.MASTER) {
			return fail(0, "只有圈主可以任免管理员");
		}
		if (m.role >= Social.MASTER) {
			return fail(0, "不能修改圈主的身份");
		}
		int type = r.num("manageType", 2);
		if (type == 2) {
			if (m.role < Social.MANAGER && managed(so, m.userId, c.circleType) >= quota(c.circleType == Social.PRIVATE ? MANAGE_PRIVATE : MANAGE_PUBLIC, so.user(m.userId))) {
				return fail(0, "对方管理的圈子已达上限");
			}
			m.role = Social.MANAGER;
			so.notice(m.userId, r.user.id, 11, "把你设为“" + c.name + "”的管理员", c.id);
		} else {
			m.role = Social.MEMBER;
		}
		return ok();
	}

	static JsonObject silence(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		Member m = c == null ? null : c.members.get(r.get("buserId"));
		if (m == null) {
			return fail(0, "该用户不是圈子成员");
		}
		if (!c.isManager(r.user.id) || c.role(r.user.id) <= m.role) {
			return fail(0, "没有权限");
		}
		int days = r.num("day", 0);
		m.silencedUntil = days <= 0 ? 0 : System.currentTimeMillis() + days * 86_400_000L;
		if (days > 0) {
			so.notice(m.userId, r.user.id, 11, "在“" + c.name + "”中对你禁言" + days + "天", c.id);
		}
		return ok();
	}

	static JsonObject kick(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		Member m = c == null ? null : c.members.get(r.get("buserId"));
		if (m == null) {
			return fail(0, "该用户不是圈子成员");
		}
		if (!c.isManager(r.user.id) || c.role(r.user.id) <= m.role) {
			return fail(0, "没有权限");
		}
		c.members.remove(m.userId);
		c.blacklist.put(m.userId, System.currentTimeMillis());
		so.notice(m.userId, r.user.id, 11, "把你移出了“" + c.name + "”", c.id);
		return ok();
	}

	static void appointHost(Social so, Circle c, String userId) {
		Member old = c.hostId == null ? null : c.members.get(c.hostId);
		if (old != null && !userId.equals(old.userId)) {
			old.role = Social.MANAGER;
		}
		Member m = c.members.get(userId);
		if (m == null) {
			m = new Member(userId, Social.MEMBER, System.currentTimeMillis());
			c.members.put(userId, m);
		}
		m.role = Social.MASTER;
		c.hostId = userId;
		c.recruiting = false;
		c.status = Social.OPEN;
	}

	/** hostResign: the host hands over to newCreator (or leaves the post open); appointmentNewCircleHost: the creator names a new creator. */
	static JsonObject changeHost(Social so, Req r, boolean creator) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id, next = r.get("newCreator");
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		if (creator ? !me.equals(c.creatorId) : !(me.equals(c.hostId) || me.equals(c.creatorId))) {
			return fail(0, "没有权限");
		}
		if (next != null && !next.isEmpty()) {
			if (!c.isMember(next)) {
				return fail(0, "新圈主必须是圈子成员");
			}
			appointHost(so, c, next);
			if (creator || me.equals(c.creatorId)) {
				c.creatorId = next;
			}
			Member mine = c.members.get(me);
			if (mine != null && !me.equals(next)) {
				mine.role = Social.MEMBER;
			}
			so.notice(next, me, 11, "把“" + c.name + "”交给了你", c.id);
		} else if (!creator) {
			Member mine = c.members.get(me);
			if (mine != null) {
				mine.role = Social.MEMBER;
			}
			c.hostId = null;
			c.recruiting = true;
		}
		return ok();
	}

	/** type 2 applies to become the host (with photos and reason), 0 takes the application back. */
	static JsonObject applyHost(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id;
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		int type = r.num("type", 2);
		if (type == 0) {
			Application a = c.hostApplies.get(me);
			if (a == null || a.status != 0) {
				return fail(0, "没有待处理的申请");
			}
			c.hostApplies.remove(me);
			return ok();
		}
		if (me.equals(c.hostId)) {
			return fail(0, "你已经是圈主");
		}
		Application a = c.hostApplies.get(me);
		if (a != null && a.status == 0) {
			return fail(0, "你已经申请过了，请等待审核");
		}
		a = new Application(so.newId(), me, System.currentTimeMillis());
		a.reason = r.get("reason");
		a.image = r.get("image");
		a.email = r.get("email");
		c.hostApplies.put(me, a);
		if (r.has("requestCode")) {
			so.requestCodes.put(r.get("requestCode"), a.id);
		}
		if (c.creatorId != null) {
			so.notice(c.creatorId, me, 11, "申请成为“" + c.name + "”的圈主", c.id);
		}
		return ok();
	}

	static JsonObject invite(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id;
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		if (!c.isMember(me)) {
			return fail(-316, "你还不是该圈子的成员");
		}
		if (c.circleType == Social.PRIVATE && !c.isManager(me)) {
			return fail(0, "只有圈主和管理员可以邀请好友加入私密圈");
		}
		long now = System.currentTimeMillis();
		int n = 0;
		List<String> ids = new ArrayList<>();
		String raw = r.get("buserIds");
		if (raw != null && raw.trim().startsWith("[")) { // the app's list: [{"odn":…,"receiver":userId}, …]
			for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
				ids.add(e.isJsonObject() ? e.getAsJsonObject().get("receiver").getAsString() : e.getAsString());
			}
		} else {
			ids.addAll(csv(raw));
		}
		for (String uid : ids) {
			if (so.user(uid) == null || c.isMember(uid) || c.blacklist.containsKey(uid)) {
				continue;
			}
			c.invites.put(uid, now);
			c.inviters.put(uid, me);
			so.notice(uid, me, 11, "邀请你加入“" + c.name + "”", c.id);
			n++;
		}
		if (n == 0) {
			return fail(0, "没有可以邀请的好友");
		}
		return ok("data", new JsonArray(), "chatMessages", new JsonArray());
	}

	/** type 1 accepts the invitation (joins), 2 declines it. */
	static JsonObject manageInvite(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		String me = r.user.id;
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		if (!c.invites.containsKey(me)) {
			return fail(0, "邀请已失效");
		}
		if (r.num("type", 1) == 1) {
			if (c.invites.get(me) + 7 * 86_400_000L < System.currentTimeMillis()) {
				c.invites.remove(me);
				return fail(0, "邀请已过期");
			}
			addMember(so, c, me, System.currentTimeMillis());
		} else {
			c.invites.remove(me);
		}
		return ok();
	}

	/** CircleMemberGroupsModel, CircleCardModelList and ManagerGroupModelList in one reply. */
	static JsonObject memberGroups(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		if (c == null) {
			return fail(-301, "该圈子不存在");
		}
		String me = r.user.id;
		String word = r.has("nickname") ? r.get("nickname") : r.get("searchWord");
		List<JsonObject> managers = new ArrayList<>(), hosts = new ArrayList<>(), normal = new ArrayList<>(), all = new ArrayList<>(),
				applying = new ArrayList<>();
		List<Member> ms = new ArrayList<>(c.members.values());
		ms.sort(Comparator.comparingInt((Member m) -> -m.role).thenComparingLong(m -> m.joinTime));
		for (Member m : ms) {
			User u = so.user(m.userId);
			if (!contains(u == null ? null : u.nickname, word) && !contains(m.alias, word)) {
				continue;
			}
			JsonObject o = so.memberJson(m.userId, c, me);
			all.add(o);
			if (m.role >= Social.MASTER) {
				hosts.add(o);
				managers.add(o);
			} else if (m.role >= Social.MANAGER) {
				managers.add(o);
			} else {
				normal.add(o);
			}
		}
		int applies = 0;
		for (Application a : c.applies.values()) {
			if (a.status == 0) {
				applies++;
			}
		}
		boolean first = r.num("currentPage", 1) <= 1;
		List<JsonObject> normalManagers = new ArrayList<>(managers);
		normalManagers.removeAll(hosts);
		return ok("managerList", first ? managers : new ArrayList<>(), "applyManagerList", applying, "normalMemberList", page(normal, r, 20),
				"applyJoinCount", applies, "memberTeamCount", c.members.size(), "data", page(all, r, 20), "hostList", hosts,
				"normalManagerList", normalManagers);
	}

	/**
	 * CircleMemberModelList over a set of users: the viewer's friends, those the viewer follows, the
	 * rest paged ({@code currentPage}); searchType 0 all, 1 women, 2 men, 4 nearby first (the member list's filter menu); nickname filters.
	 */
	static JsonObject memberList(Social so, Req r, List<String> ids, Circle c) {
		String me = r.user.id;
		String word = r.get("nickname");
		int searchType = r.num("searchType", 5);
		Social.Person pm = so.person(me);
		if (r.has("locationX") && r.has("locationY")) {
			try {
				pm.x = Double.parseDouble(r.get("locationX"));
				pm.y = Double.parseDouble(r.get("locationY"));
				pm.locationTime = System.currentTimeMillis();
			} catch (NumberFormatException e) {
				// no location
			}
		}
		List<String> keep = new ArrayList<>();
		for (String id : ids) {
			User u = so.user(id);
			if (u == null || !contains(u.nickname, word)) {
				continue;
			}
			if ((searchType == 1 && u.gender != 0) || (searchType == 2 && u.gender != 1)) {
				continue;
			}
			keep.add(id);
		}
		if (searchType == 4) {
			keep.sort(Comparator.comparingDouble(id -> {
				Social.Person p = so.person(id);
				return p.locationTime == 0 ? Double.MAX_VALUE : Social.distanceMeters(pm.x, pm.y, p.x, p.y);
			}));
		}
		List<JsonObject> friends = new ArrayList<>(), concerns = new ArrayList<>(), others = new ArrayList<>();
		for (String id : keep) {
			JsonObject o = so.memberJson(id, c, me);
			o.addProperty("relationship", so.friends(me, id) ? 3 : so.follows(me, id) ? 1 : so.follows(id, me) ? 2 : 0);
			Social.Person p = so.person(id);
			if (pm.locationTime > 0 && p.locationTime > 0) {
				o.addProperty("distance", String.valueOf(Math.round(Social.distanceMeters(pm.x, pm.y, p.x, p.y))));
			}
			if (so.friends(me, id)) {
				friends.add(o);
			} else if (so.follows(me, id)) {
				concerns.add(o);
			} else {
				others.add(o);
			}
		}
		boolean first = r.num("currentPage", 1) <= 1 && r.lng("bigintTime", -1) <= 0;
		List<JsonObject> rest = page(others, r, 20);
		long cursor = rest.isEmpty() ? 0 : rest.get(rest.size() - 1).has("bigintTime") ? rest.get(rest.size() - 1).get("bigintTime").getAsLong() : 0;
		return ok("listOther", rest, "friendList", first ? friends : new ArrayList<>(), "concerList", first ? concerns : new ArrayList<>(),
				"friendCount", friends.size(), "concerCount", concerns.size(), "concernCount", concerns.size(),
				"countType", r.get("countType"), "bigintTime", cursor);
	}

	// ---- the feed ----

	/**
	 * The circle's topics and events: pinned first on the first page, then newest first by the two
	 * cursors topicTime / activityTime (filterCondition 1 all, 2 digest, 3 hot by offsets, 4 topics, 5 events).
	 */
	static JsonObject content(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭");
		}
		String me = r.user.id;
		if (c.circleType == Social.PRIVATE && !c.isMember(me)) {
			return fail(-340, "这是私密圈，加入后才能查看内容");
		}
		int filter = r.num("filterCondition", 1), size = r.num("pageSize", 20);
		String word = r.get("searchWord");
		long topicTime = r.lng("topicTime", 0), activityTime = r.lng("activityTime", 0);
		boolean first = topicTime == 0 && activityTime == 0;
		List<Topic> ts = new ArrayList<>();
		if (filter != 5) {
			for (String tid : c.topics) {
				Topic t = so.topics.get(tid);
				if (t == null || t.deleted || t.opening() == null || (filter == 2 && t.digest == 0)) {
					continue;
				}
				if (!contains(t.opening().text, word)) {
					continue;
				}
				ts.add(t);
			}
		}
		List<Activity> as = new ArrayList<>();
		if (filter != 4) {
			for (String aid : c.activities) {
				Activity a = so.activities.get(aid);
				if (a == null || (filter == 2 && a.digest == 0) || !(contains(a.title, word) || contains(a.detail, word))) {
					continue;
				}
				as.add(a);
			}
		}
		List<JsonObject> items = new ArrayList<>();
		int topicOffset = r.num("topicRankCount", 0), activityOffset = r.num("activityRankCount", 0);
		long nextTopic = topicTime, nextActivity = activityTime;
		if (filter == 3) {
			ts.sort(Comparator.comparingInt((Topic t) -> -topicRank(so, t)));
			as.sort(Comparator.comparingInt((Activity a) -> -activityRank(a)));
			List<Object> merged = new ArrayList<>();
			int ti = topicOffset, ai = activityOffset;
			while (merged.size() < size && (ti < ts.size() || ai < as.size())) {
				boolean takeTopic = ai >= as.size() || (ti < ts.size() && topicRank(so, ts.get(ti)) >= activityRank(as.get(ai)));
				merged.add(takeTopic ? ts.get(ti++) : as.get(ai++));
			}
			for (Object o : merged) {
				items.add(o instanceof Topic ? topicItem(so, (Topic) o, me) : activityItem(so, (Activity) o, me));
			}
			topicOffset = ti;
			activityOffset = ai;
			nextTopic = System.currentTimeMillis() + ti; // any non-zero cursor marks the next page
			nextActivity = System.currentTimeMillis() + ai;
		} else {
			List<Object> merged = new ArrayList<>();
			if (first) {
				for (Topic t : ts) {
					if (t.top == 1) {
						merged.add(t);
					}
				}
				for (Activity a : as) {
					if (a.top == 1) {
						merged.add(a);
					}
				}
			}
			ts.removeIf(t -> t.top == 1 || (topicTime > 0 && t.createTime >= topicTime));
			as.removeIf(a -> a.top == 1 || (activityTime > 0 && a.createTime >= activityTime));
			ts.sort(Comparator.comparingLong((Topic t) -> -t.createTime));
			as.sort(Comparator.comparingLong((Activity a) -> -a.createTime));
			int ti = 0, ai = 0;
			while (merged.size() < size && (ti < ts.size() || ai < as.size())) {
				boolean takeTopic = ai >= as.size() || (ti < ts.size() && ts.get(ti).createTime >= as.get(ai).createTime);
				merged.add(takeTopic ? ts.get(ti++) : as.get(ai++));
			}
			for (Object o : merged) {
				items.add(o instanceof Topic ? topicItem(so, (Topic) o, me) : activityItem(so, (Activity) o, me));
			}
			// the cursors: the oldest item given of each kind; 1 (before everything) when none was given
			nextTopic = ti > 0 ? ts.get(ti - 1).createTime : topicTime > 0 ? topicTime : 1;
			nextActivity = ai > 0 ? as.get(ai - 1).createTime : activityTime > 0 ? activityTime : 1;
		}
		long finalTopic = ts.isEmpty() ? 0 : ts.get(ts.size() - 1).createTime;
		long finalActivity = as.isEmpty() ? 0 : as.get(as.size() - 1).createTime;
		return ok("datalist", items, "topicTime", nextTopic, "activityTime", nextActivity, "topicType", r.num("topicType", 0),
				"activityType", r.num("activityType", 3), "topicRankCount", topicOffset, "activityRankCount", activityOffset,
				"finalTopicTime", finalTopic, "finalActivityTime", finalActivity, "isManager", c.isManager(me) ? 1 : 0);
	}

	static int topicRank(Social so, Topic t) {
		int n = 1;
		for (Post p : t.floors) {
			if (!p.deleted) {
				n += 1 + p.liveComments() + p.supporters.size();
			}
		}
		return n;
	}

	static int activityRank(Activity a) {
		return a.participants() + a.concerns.size();
	}

	static JsonObject topicItem(Social so, Topic t, String viewer) {
		Post p = t.opening();
		User u = so.user(t.creatorId);
		return obj("id", t.id, "circleId", t.circleId, "creator", t.creatorId, "nickname", u == null ? null : u.nickname,
				"txtContent", p.text, "imgUrl", Social.firstPicture(p.content), "picType", Social.picType(p.content), "top", t.top,
				"isDigest", t.digest, "rankCount", topicRank(so, t), "contentType", 1, "isMember", 0, "status", 0,
				"startTime", String.valueOf(t.createTime), "title", p.text);
	}

	static JsonObject activityItem(Social so, Activity a, String viewer) {
		User u = so.user(a.creatorId);
		int j = a.joinType(viewer);
		return obj("id", a.id, "circleId", a.circleId, "creator", a.creatorId, "nickname", u == null ? null : u.nickname, "title", a.title,
				"txtContent", a.title, "address", a.address, "startTime", String.valueOf(a.startTime), "posterUrl", a.posterUrl,
				"picType", a.posterUrl == null || a.posterUrl.isEmpty() ? 0 : 1, "status", a.status(System.currentTimeMillis()),
				"isMember", j <= Social.J_JOINED ? 1 : 0, "top", a.top, "isDigest", a.digest, "rankCount", activityRank(a), "contentType", 2);
	}

	/** Pictures and videos of the circle's posts, newest first, less those a manager took out. */
	static List<JsonObject> album(Social so, Circle c) {
		Set<String> removed = new LinkedHashSet<>();
		for (JsonObject a : c.album) {
			if (a.has("deleted")) {
				removed.add(a.get("id").getAsString());
			}
		}
		List<Post> ps = new ArrayList<>();
		for (String tid : c.topics) {
			Topic t = so.topics.get(tid);
			if (t != null && !t.deleted) {
				for (Post p : t.floors) {
					if (!p.deleted) {
						ps.add(p);
					}
				}
			}
		}
		for (String aid : c.activities) {
			Activity a = so.activities.get(aid);
			if (a != null) {
				for (String pid : a.posts) {
					Post p = so.posts.get(pid);
					if (p != null && !p.deleted) {
						ps.add(p);
					}
				}
			}
		}
		ps.sort(Comparator.comparingLong((Post p) -> -p.createTime));
		List<JsonObject> out = new ArrayList<>();
		for (Post p : ps) {
			if (p.content == null) {
				continue;
			}
			if (p.content.has("pic")) {
				int i = 0;
				for (JsonElement e : p.content.getAsJsonArray("pic")) {
					String id = p.id + "_" + i++;
					JsonObject pic = e.getAsJsonObject();
					String thm = pic.get("thm").getAsString(), url = pic.get("url").getAsString();
					if (!removed.contains(id)) {
						out.add(obj("id", id, "url", thm.isEmpty() ? url : url + "#" + thm, "type", 0, "userId", p.userId));
					}
				}
			}
			if (p.content.has("vdo") && !removed.contains(p.id + "_v")) {
				JsonObject v = p.content.getAsJsonObject("vdo");
				out.add(obj("id", p.id + "_v", "url", v.get("thm").getAsString(), "playUrl", v.get("url").getAsString(), "type", 1,
						"userId", p.userId));
			}
		}
		return out;
	}

	// ---- reports ----

	static JsonObject reportList(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		if (c == null || !c.isManager(r.user.id)) {
			return fail(0, "只有圈主和管理员可以查看举报");
		}
		Map<String, List<Report>> byObject = new LinkedHashMap<>();
		for (Report rep : c.reports) {
			if (rep.handled == 0) {
				byObject.computeIfAbsent(rep.objectId, k -> new ArrayList<>()).add(rep);
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (List<Report> reps : byObject.values()) {
			Report last = reps.get(reps.size() - 1);
			JsonObject o = obj("id", last.id, "objectId", last.objectId, "objectType", last.objectType, "count", reps.size(),
					"circleId", c.id, "reportTime", last.time, "createTime", Social.fmt(last.time));
			Topic t = so.topics.get(last.objectId);
			Post p = so.posts.get(last.objectId);
			Comment cm = so.comments.get(last.objectId);
			if (t != null && t.opening() != null) {
				Post op = t.opening();
				User u = so.user(t.creatorId);
				o.add("topic", obj("id", t.id, "top", t.top, "isDigest", t.digest, "isMe", r.user.id.equals(t.creatorId) ? 1 : 0,
						"picType", Social.picType(op.content), "txtContent", op.text, "creator", t.creatorId, "rankCount", topicRank(so, t),
						"imgUrl", Social.firstPicture(op.content), "nickname", u == null ? null : u.nickname));
			} else if (p != null) {
				o.add(p.kind == Social.ACTIVITY_POST ? "activityPost" : "post", TopicApi.postJson(so, p, r.user.id, false));
			} else if (cm != null) {
				o.add("comment", TopicApi.commentJson(so, cm, r.user.id));
			}
			out.add(o);
		}
		out.sort(Comparator.comparingLong((JsonObject o) -> -o.get("reportTime").getAsLong()));
		long cursor = r.lng("time", -1);
		if (cursor > 0) {
			out.removeIf(o -> o.get("reportTime").getAsLong() >= cursor);
		}
		int size = r.num("pageSize", 20);
		return ok("data", out.size() > size ? out.subList(0, size) : out);
	}

	/** type 1 removes the reported content, anything else dismisses the reports. */
	static JsonObject processReport(Social so, Req r) {
		String objectId = r.get("objectId") != null ? r.get("objectId") : r.get("id");
		Circle c = null;
		List<Report> hits = new ArrayList<>();
		for (Circle x : so.circles.values()) {
			for (Report rep : x.reports) {
				if (rep.objectId.equals(objectId) || rep.id.equals(r.get("recordId")) || rep.id.equals(r.get("id"))) {
					hits.add(rep);
					c = x;
				}
			}
		}
		if (c == null || !c.isManager(r.user.id)) {
			return fail(0, "没有待处理的举报");
		}
		boolean remove = r.num("type", 0) == 1;
		for (Report rep : hits) {
			rep.handled = remove ? 1 : 2;
			if (remove) {
				TopicApi.removeObject(so, rep.objectId);
			}
		}
		so.award(r.user.id, "manage", 1, "处理举报", c.name);
		return ok();
	}
}
