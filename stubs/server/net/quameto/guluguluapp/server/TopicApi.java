package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;
import static net.quameto.guluguluapp.server.Social.csv;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Social.Activity;
import net.quameto.guluguluapp.server.Social.Body;
import net.quameto.guluguluapp.server.Social.Circle;
import net.quameto.guluguluapp.server.Social.Comment;
import net.quameto.guluguluapp.server.Social.Member;
import net.quameto.guluguluapp.server.Social.Post;
import net.quameto.guluguluapp.server.Social.Report;
import net.quameto.guluguluapp.server.Social.Topic;
import net.quameto.guluguluapp.server.Social.Vote;
import net.quameto.guluguluapp.server.Store.User;

/**
 * Topics and everything posted under them: the floors (replies) of a topic, posts in an event's
 * discussion and in personal spaces (sharing), comments on posts, likes ("score"), votes, reports,
 * deletions, edits, and the authority check the app runs before opening content.
 */
class TopicApi {

	static void register(BackendServer s) {
		Social so = s.store.social;
		s.auth("topic-create", r -> createTopic(so, r));
		s.auth("topic-update", r -> updateTopic(so, r));
		s.auth("post-processPost", r -> processPost(so, r));
		s.auth("topicPost-getPostList", r -> postList(so, r));
		s.auth("topicPost-getPost", r -> getPost(so, r));
		s.auth("activityPost-getPostById", r -> getPost(so, r));
		s.auth("sharing-getPostById", r -> getPost(so, r));
		s.auth("topicPost-getCommentList", r -> commentList(so, r));
		s.auth("activityPost-getCommentByPostId", r -> commentList(so, r));
		s.auth("sharing-getCommentByPostId", r -> commentList(so, r));
		s.auth("topicPost-score", r -> score(so, r));
		s.auth("activityPost-scorePost", r -> score(so, r));
		s.auth("sharing-scorePost", r -> score(so, r));
		s.auth("topicPost-vote", r -> vote(so, r));
		s.auth("activityPost-votePost", r -> vote(so, r));
		s.auth("sharing-votePost", r -> vote(so, r));
		s.auth("topicPost-report", r -> report(so, r, r.get("postId")));
		s.auth("topicComment-report", r -> report(so, r, r.has("commentId") ? r.get("commentId") : r.get("postCommentId")));
		for (String k : new String[] { "post-softDeleteTopicPost", "post-softDeleteActivityPost", "post-softDeleteSharingPost" }) {
			s.auth(k, r -> deletePost(so, r));
		}
		for (String k : new String[] { "post-softDeleteTopicPostComment", "post-softDeleteActivityPostComment", "post-softDeleteSharingPostComment" }) {
			s.auth(k, r -> deleteComment(so, r));
		}
		s.auth("post-getTopicPostModRecord", r -> {
			Post p = so.posts.get(r.get("postId"));
			if (p == null) {
				return fail(2, "该内容已被删除");
			}
			List<JsonObject> out = new ArrayList<>();
			out.add(postJson(so, p, r.user.id, false));
			for (int i = p.history.size() - 1; i >= 0; i--) {
				JsonObject h = postJson(so, p, r.user.id, false);
				JsonObject old = p.history.get(i);
				h.add("content", old.get("content"));
				h.add("createTime", old.get("createTime"));
				h.add("bigintTime", old.get("bigintTime"));
				out.add(h);
			}
			return ok("data", Social.page(out, r, 20));
		});
		s.auth("topic-setTop", r -> topicFlag(so, r, true));
		s.auth("topic-setHighlight", r -> topicFlag(so, r, false));
		s.auth("topic-delete", r -> {
			Topic t = so.topics.get(r.get("topicId"));
			if (t == null || t.deleted) {
				return fail(2, "该话题已被删除");
			}
			Circle c = so.circles.get(t.circleId);
			if (!r.user.id.equals(t.creatorId) && (c == null || !c.isManager(r.user.id))) {
				return fail(0, "只有楼主和圈子管理员可以删除话题");
			}
			t.deleted = true;
			return ok();
		});
		s.auth("topic-getMemberList", r -> {
			Topic t = so.topics.get(r.get("topicId"));
			if (t == null) {
				return fail(2, "该话题已被删除");
			}
			Set<String> ids = new LinkedHashSet<>();
			for (Post p : t.floors) {
				if (!p.deleted) {
					ids.add(p.userId);
					for (Comment c : p.comments) {
						if (!c.deleted) {
							ids.add(c.userId);
						}
					}
				}
			}
			return CircleApi.memberList(so, r, new ArrayList<>(ids), so.circles.get(t.circleId));
		});
		s.auth("activityPost-setPostOnTop", r -> {
			Post p = so.posts.get(r.get("postId"));
			if (p == null || p.deleted) {
				return fail(2, "该内容已被删除");
			}
			if (!canManage(so, p, r.user.id)) {
				return fail(0, "没有权限");
			}
			p.onTop = r.num("isontop", 1) == 1 ? 1 : 0;
			return ok();
		});
		s.auth("activityPost-getScoreByPostIdSearch", r -> {
			Post p = so.posts.get(r.get("postId"));
			if (p == null) {
				return fail(2, "该内容已被删除");
			}
			List<String> ids = new ArrayList<>(p.supporters.keySet());
			return CircleApi.memberList(so, r, ids, so.circles.get(p.circleId));
		});
		s.auth("activityPost-getCommentByPostIdSearch", r -> {
			Post p = so.posts.get(r.get("postId"));
			if (p == null) {
				return fail(2, "该内容已被删除");
			}
			Set<String> ids = new LinkedHashSet<>();
			for (Comment c : p.comments) {
				if (!c.deleted) {
					ids.add(c.userId);
				}
			}
			return CircleApi.memberList(so, r, new ArrayList<>(ids), so.circles.get(p.circleId));
		});
		s.auth("processForword", r -> authority(so, r));
		// the personal space and the friends' feed
		s.auth("sharing-getUserSharingPost", r -> {
			String owner = r.has("userId") ? r.get("userId") : r.user.id;
			if (!owner.equals(r.user.id) && so.blocked(owner, r.user.id)) {
				return fail(0, "对方已把你加入黑名单");
			}
			return ok("data", sharingPage(so, r, p -> owner.equals(p.userId)));
		});
		s.auth("sharing-getFriendSharingPost", r -> {
			String me = r.user.id;
			return ok("data", sharingPage(so, r, p -> me.equals(p.userId) || so.friends(me, p.userId)));
		});
		s.auth("sharing-countRelevantToMe", r -> {
			Social.Person p = so.person(r.user.id);
			int n = 0;
			String portrait = null;
			for (JsonObject o : p.relevant) {
				if (o.get("bigintTime").getAsLong() > p.relevantReadTime) {
					n++;
					if (portrait == null && o.has("portraitUrl")) {
						portrait = o.get("portraitUrl").getAsString();
					}
				}
			}
			// bigintTime is the list cursor the app opens "related to me" with: just past the newest entry, so that one is listed
			return ok("relevantToMeCount", n, "portraitUrl", portrait, "bigintTime", p.relevant.isEmpty() ? 0 : p.relevant.get(0).get("bigintTime").getAsLong() + 1);
		});
		s.auth("sharing-getRelevantToMeList", r -> {
			Social.Person p = so.person(r.user.id);
			List<JsonObject> out = Social.pageByTime(p.relevant, r, o -> o.get("bigintTime").getAsLong(), 20);
			if (r.num("searchType", 0) == 1) { // only the unread ones
				out.removeIf(o -> o.get("bigintTime").getAsLong() <= p.relevantReadTime);
			}
			p.relevantReadTime = System.currentTimeMillis();
			return ok("data", out);
		});
		s.auth("sharing-deleteRelevantToMeList", r -> {
			so.person(r.user.id).relevant.clear();
			return ok();
		});
	}

	// ---- creating ----

	/** The reasons a user may not post in the circle, or null. */
	static JsonObject mayPost(Social so, Circle c, User u) {
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭");
		}
		Member m = c.members.get(u.id);
		if (m == null) {
			return fail(-316, "加入圈子后才能发言", "circleId", c.id);
		}
		long left = m.silencedUntil - System.currentTimeMillis();
		if (left > 0) {
			return fail(0, "你已被禁言，" + ((left + 86_399_999) / 86_400_000) + "天后才能发言");
		}
		return null;
	}

	static JsonObject createTopic(Social so, Req r) {
		Circle c = so.circles.get(r.get("circleId"));
		JsonObject bad = mayPost(so, c, r.user);
		if (bad != null) {
			return bad;
		}
		String code = r.get("requestCode");
		if (code != null && so.topics.containsKey(so.requestCodes.get(code))) {
			Topic t = so.topics.get(so.requestCodes.get(code)); // the same request again
			return ok("requestCode", code, "topicId", t.id, "postId", t.opening().id);
		}
		Body b = Social.parseBody(r.get("content"));
		String word = so.sensitive(b.text);
		if (word != null) {
			return fail(0, "内容包含敏感词“" + word + "”");
		}
		if (b.text.isEmpty() && !b.content.has("pic") && !b.content.has("vic") && !b.content.has("vdo")) {
			return fail(0, "内容不能为空");
		}
		long now = so.tick();
		Topic t = new Topic(so.newId(), c.id, r.user.id, now);
		Post p = newPost(so, b, Social.TOPIC_POST, r.user.id, now);
		p.parentId = t.id;
		p.circleId = c.id;
		p.floor = 0;
		p.module = 11;
		String aid = b.attr("aid");
		Activity a = aid == null ? null : so.activities.get(aid);
		if (a != null) {
			t.activityId = a.id;
			p.content.add("ap", activitySummary(a, p.content));
		}
		t.floors.add(p);
		so.topics.put(t.id, t);
		c.topics.add(t.id);
		if (code != null) {
			so.requestCodes.put(code, t.id);
		}
		so.award(r.user.id, "exp", 5, "发表话题", c.name);
		return ok("requestCode", code, "topicId", t.id, "postId", p.id);
	}

	static JsonObject activitySummary(Activity a, JsonObject post) {
		return obj("aid", a.id, "title", a.title, "address", a.address, "city", a.city, "posterUrl", a.posterUrl,
				"startTime", Social.fmt(a.startTime), "vic", post.has("vic") ? post.get("vic") : obj("url", "", "len", "0"));
	}

	static Post newPost(Social so, Body b, int kind, String userId, long now) {
		Post p = new Post(so.newId(), kind, userId, now);
		p.content = b.content;
		p.text = b.text;
		p.vote = so.newVote(b);
		if (b.content.has("loc")) {
			p.location = b.content.getAsJsonObject("loc").get("info").getAsString();
		}
		so.posts.put(p.id, p);
		return p;
	}

	static JsonObject updateTopic(Social so, Req r) {
		Topic t = so.topics.get(r.get("topicId"));
		Post p = so.posts.get(r.get("topicId"));
		if (t == null && p != null) {
			t = so.topics.get(p.parentId);
		}
		if (t == null || t.deleted || t.opening() == null) {
			return fail(2, "该话题已被删除");
		}
		Post op = t.opening();
		if (!r.user.id.equals(op.userId)) {
			return fail(0, "只能修改自己的话题");
		}
		Body b = Social.parseBody(r.get("content"));
		String word = so.sensitive(b.text);
		if (word != null) {
			return fail(0, "内容包含敏感词“" + word + "”");
		}
		edit(so, op, b);
		if (r.has("requestCode")) {
			so.requestCodes.put(r.get("requestCode"), t.id);
		}
		return ok("requestCode", r.get("requestCode"), "topicId", t.id, "postId", op.id);
	}

	static void edit(Social so, Post p, Body b) {
		p.history.add(obj("content", p.content, "createTime", Social.fmt(p.updateTime), "bigintTime", p.updateTime));
		JsonObject keep = p.content;
		p.content = b.content;
		if (keep != null && keep.has("ap")) {
			p.content.add("ap", keep.get("ap").deepCopy());
			p.content.getAsJsonObject("ap").add("vic", b.content.has("vic") ? b.content.get("vic") : obj("url", "", "len", "0"));
		}
		p.text = b.text;
		if (b.voteTitles != null) {
			p.vote = so.newVote(b);
		}
		p.updateTime = System.currentTimeMillis();
	}

	/**
	 * post-processPost: by the body's module (type) and parent (pid / aid): 11 a reply in a topic,
	 * 12/22/32 a comment on a post, 21 a post in an event's discussion, 31 a post in the personal
	 * space. A body whose parent is the sender's own post and that has no parent otherwise edits it.
	 */
	static JsonObject processPost(Social so, Req r) {
		User u = r.user;
		Body b = Social.parseBody(r.get("body"));
		String word = so.sensitive(b.text);
		if (word != null) {
			return fail(0, "内容包含敏感词“" + word + "”");
		}
		String code = r.get("requestCode");
		if (code != null && so.requestCodes.containsKey(code)) {
			String id = so.requestCodes.get(code); // the same request again
			Post p = so.posts.get(id);
			Comment c = so.comments.get(id);
			if (p != null || c != null) {
				String topicId = p != null ? p.parentId : so.posts.get(c.postId).parentId;
				return ok("requestCode", code, "postId", id, "topicId", topicId);
			}
		}
		if (b.text.isEmpty() && !b.content.has("pic") && !b.content.has("vic") && !b.content.has("vdo")) {
			return fail(0, "内容不能为空");
		}
		String sid = b.attr("sid");
		if (sid != null && (so.posts.containsKey(sid) || so.comments.containsKey(sid))) {
			// sid names the post (or comment) being edited
			Post target = so.posts.get(sid);
			Comment ct = so.comments.get(sid);
			String owner = target != null ? target.userId : ct.userId;
			if ((target != null && target.deleted) || (ct != null && ct.deleted)) {
				return fail(2, "该内容已被删除");
			}
			if (!owner.equals(u.id)) {
				return fail(0, "只能修改自己的发言");
			}
			if (target != null) {
				edit(so, target, b);
				return ok("requestCode", code, "postId", target.id, "topicId", target.parentId);
			}
			ct.content = b.content;
			ct.text = b.text;
			return ok("requestCode", code, "postId", ct.id, "topicId", so.posts.get(ct.postId).parentId);
		}
		int module = b.module();
		if (module == 0) { // a body without its module: the request type tells it (1/2/3 posts, 8/9/10 their comments)
			int[][] byType = { { 1, 11 }, { 2, 21 }, { 3, 31 }, { 8, 12 }, { 9, 22 }, { 10, 32 } };
			for (int[] t : byType) {
				if (t[0] == r.num("type", 0)) {
					module = t[1];
				}
			}
		}
		String pid = b.attr("pid"), aid = b.attr("aid");
		long now = so.tick();
		Post parentPost = pid == null ? null : so.posts.get(pid);
		Topic topic = pid == null ? null : so.topics.get(pid);
		Activity act = aid != null && so.activities.containsKey(aid) ? so.activities.get(aid) : pid == null ? null : so.activities.get(pid);
		if (module % 10 == 2 || (parentPost != null && module != 11 && module != 21 && module != 31)) {
			if (parentPost == null || parentPost.deleted) {
				return fail(2, "该内容已被删除");
			}
			return comment(so, r, u, parentPost, b, code, now);
		}
		if (module == 21 || (module == 0 && act != null)) {
			if (act == null) {
				return fail(2, "该活动不存在");
			}
			Circle c = so.circles.get(act.circleId);
			if (c == null || (!c.isMember(u.id) && act.joinType(u.id) > Social.J_JOINED)) {
				return fail(-508, "参加活动后才能发言");
			}
			Post p = newPost(so, b, Social.ACTIVITY_POST, u.id, now);
			p.parentId = act.id;
			p.circleId = act.circleId;
			p.module = 21;
			p.floor = act.posts.size() + 1;
			act.posts.add(p.id);
			if (code != null) {
				so.requestCodes.put(code, p.id);
			}
			notifyOwner(so, act.creatorId, u.id, "在活动“" + act.title + "”中发言", act.id, p, null);
			return ok("requestCode", code, "postId", p.id, "topicId", act.id);
		}
		if (module == 31 || (module == 0 && topic == null)) {
			if (parentPost != null && parentPost.kind == Social.SHARING_POST && parentPost.userId.equals(u.id)) {
				edit(so, parentPost, b);
				return ok("requestCode", code, "postId", parentPost.id, "topicId", u.id);
			}
			Post p = newPost(so, b, Social.SHARING_POST, u.id, now);
			p.parentId = u.id;
			p.module = 31;
			so.person(u.id).sharing.add(p.id);
			if (code != null) {
				so.requestCodes.put(code, p.id);
			}
			so.award(u.id, "share", 1, "发表动态", null);
			return ok("requestCode", code, "postId", p.id, "topicId", u.id);
		}
		// a reply in a topic (or an edit of one's own floor, when the parent is that floor)
		if (topic == null && parentPost != null && parentPost.kind == Social.TOPIC_POST && parentPost.userId.equals(u.id)) {
			edit(so, parentPost, b);
			return ok("requestCode", code, "postId", parentPost.id, "topicId", parentPost.parentId);
		}
		if (topic == null || topic.deleted) {
			return fail(2, "该话题已被删除");
		}
		Circle c = so.circles.get(topic.circleId);
		JsonObject bad = mayPost(so, c, u);
		if (bad != null) {
			return bad;
		}
		Post p = newPost(so, b, Social.TOPIC_POST, u.id, now);
		p.parentId = topic.id;
		p.circleId = topic.circleId;
		p.module = 11;
		p.floor = topic.floors.get(topic.floors.size() - 1).floor + 1;
		topic.floors.add(p);
		topic.lastTime = now;
		if (code != null) {
			so.requestCodes.put(code, p.id);
		}
		notifyOwner(so, topic.creatorId, u.id, "回复了你的话题", topic.id, p, null);
		so.award(u.id, "exp", 2, "回复话题", c.name);
		return ok("requestCode", code, "postId", p.id, "topicId", topic.id);
	}

	static JsonObject comment(Social so, Req r, User u, Post post, Body b, String code, long now) {
		if (post.kind == Social.TOPIC_POST) {
			Topic t = so.topics.get(post.parentId);
			JsonObject bad = mayPost(so, so.circles.get(post.circleId), u);
			if (bad != null) {
				return bad;
			}
			if (t != null) {
				t.lastTime = now;
			}
		} else if (post.kind == Social.SHARING_POST && !post.userId.equals(u.id) && so.blocked(post.userId, u.id)) {
			return fail(0, "对方已把你加入黑名单");
		}
		Comment c = new Comment(so.newId(), post.id, u.id, now);
		c.content = b.content;
		c.text = b.text;
		c.at = b.attr("at");
		post.comments.add(c);
		so.comments.put(c.id, c);
		if (code != null) {
			so.requestCodes.put(code, c.id);
		}
		notifyOwner(so, post.userId, u.id, "评论了你的发言", post.id, post, c);
		if (c.at != null && !c.at.equals(post.userId)) {
			notifyOwner(so, c.at, u.id, "回复了你的评论", post.id, post, c);
		}
		return ok("requestCode", code, "postId", c.id, "topicId", post.parentId);
	}

	/** A notice for the owner, and for space posts an entry in "relevant to me". */
	static void notifyOwner(Social so, String owner, String from, String text, String objectId, Post p, Comment c) {
		if (owner == null || owner.equals(from)) {
			return;
		}
		so.notice(owner, from, p.kind == Social.SHARING_POST ? 41 : p.kind == Social.ACTIVITY_POST ? 32 : 22, text, objectId);
		if (p.kind == Social.SHARING_POST) {
			User f = so.user(from);
			long now = so.tick();
			so.person(owner).relevant.add(0, obj("id", so.newId(), "userId", from, "nickname", f == null ? null : f.nickname,
					"portraitUrl", f == null ? null : f.portraitUrl, "alias", so.person(owner).aliases.get(from), "postId", p.id,
					"content", p.content, "commentId", c == null ? null : c.id, "commentContent", c == null ? null : c.content,
					"isSupport", c == null ? 1 : 0, "bigintTime", now, "createTime", Social.fmt(now)));
			ChatApi.notice(so.st, owner, obj("code", "F02", "msgid", so.newId())); // friend-circle news
		}
	}

	// ---- reading ----

	/** TopicPost as the viewer sees it; {@code withComments} adds the latest comments. */
	static JsonObject postJson(Social so, Post p, String viewer, boolean withComments) {
		User u = so.user(p.userId);
		Circle c = p.circleId == null ? null : so.circles.get(p.circleId);
		Topic t = p.kind == Social.TOPIC_POST ? so.topics.get(p.parentId) : null;
		Activity a = p.kind == Social.ACTIVITY_POST ? so.activities.get(p.parentId) : null;
		String ownerId = t != null ? t.creatorId : a != null ? a.creatorId : p.userId;
		List<JsonObject> scores = new ArrayList<>();
		for (String sid : p.supporters.keySet()) {
			User su = so.user(sid);
			scores.add(obj("username", sid, "nickname", su == null ? null : su.nickname, "portraitUrl", su == null ? null : su.portraitUrl));
		}
		int role = c == null ? 0 : c.role(viewer);
		JsonObject o = obj("id", p.id, "topicId", p.parentId, "parentId", p.parentId, "circleId", p.circleId,
				"circleName", c == null ? null : c.name, "circleType", c == null ? 1 : c.circleType, "content", so.contentJson(p, viewer),
				"userId", p.userId, "nickname", u == null ? null : u.nickname, "portraitUrl", u == null ? null : u.portraitUrl,
				"createTime", Social.fmt(p.createTime), "friendlyTime", Social.friendly(p.createTime), "bigintTime", p.createTime,
				"floorIndex", p.floor, "commentCount", p.liveComments(), "scoreList", scores, "evaluateCount", p.supporters.size(),
				"isSupport", p.supporters.containsKey(viewer) ? 1 : 0, "isTopicCreator", p.userId.equals(ownerId) ? 1 : 0,
				"isOnTop", p.onTop, "isModified", p.history.isEmpty() ? 0 : 1, "module", p.module, "postType", String.valueOf(p.kind),
				"memberType", role, "isMember", c != null && c.isMember(viewer) ? 1 : 0, "isAdmin", c != null && c.isManager(viewer) ? 1 : 0,
				"isTopicMember", t != null && isTopicMember(t, viewer) ? 1 : 0, "isSoftDelete", p.deleted ? 1 : 0, "location", p.location,
				"subject", t != null && t.opening() != null ? t.opening().text : a != null ? a.title : null, "parentType", p.kind,
				"isFire", p.supporters.size() + p.liveComments() > 10 ? 1 : 0, "sendStatus", 2);
		if (c != null) {
			Member m = c.members.get(p.userId);
			o.addProperty("isSilenced", m != null && m.silencedUntil > System.currentTimeMillis() ? 1 : 0);
		}
		if (withComments) {
			List<JsonObject> cs = new ArrayList<>();
			List<Comment> live = new ArrayList<>();
			for (Comment cm : p.comments) {
				if (!cm.deleted) {
					live.add(cm);
				}
			}
			for (Comment cm : live.subList(Math.max(0, live.size() - 3), live.size())) {
				cs.add(commentJson(so, cm, viewer));
			}
			o.add("postCommentList", Social.array(cs));
		}
		return o;
	}

	static boolean isTopicMember(Topic t, String viewer) {
		for (Post p : t.floors) {
			if (!p.deleted && p.userId.equals(viewer)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject commentJson(Social so, Comment c, String viewer) {
		User u = so.user(c.userId);
		Post p = so.posts.get(c.postId);
		Circle circle = p == null || p.circleId == null ? null : so.circles.get(p.circleId);
		return obj("id", c.id, "parentId", c.postId, "topicId", p == null ? null : p.parentId, "grandpaId", p == null ? null : p.parentId,
				"circleName", circle == null ? null : circle.name, "content", c.content, "comment", c.text, "userId", c.userId,
				"nickname", u == null ? null : u.nickname, "portraitUrl", u == null ? null : u.portraitUrl,
				"createTime", Social.friendly(c.time), "bigintTime", c.time, "isSoftDelete", c.deleted ? 1 : 0,
				"isMember", circle != null && circle.isMember(viewer) ? 1 : 0, "isAdmin", circle != null && circle.isManager(viewer) ? 1 : 0,
				"parentType", p == null ? 0 : p.kind, "sendStatus", 2);
	}

	/**
	 * The floors of a topic (type 2: only the topic creator's): from floorIndex up (isUp 1, or a
	 * negative floorIndex from the first), else the pageSize floors from floorIndex; "view newest"
	 * (showType 0, isUp 0) gives the last pageSize floors.
	 */
	static JsonObject postList(Social so, Req r) {
		Topic t = so.topics.get(r.get("topicId"));
		if (t == null || t.deleted) {
			return fail(2, "该话题已被删除");
		}
		Circle c = so.circles.get(t.circleId);
		String me = r.user.id;
		if (c == null || c.status == Social.CLOSED) {
			return fail(-301, "该圈子不存在或已关闭");
		}
		if (c.circleType == Social.PRIVATE && !c.isMember(me)) {
			return fail(-340, "这是私密圈，加入后才能查看内容", "circleId", c.id);
		}
		boolean onlyCreator = r.num("type", 1) == 2;
		List<Post> floors = new ArrayList<>();
		for (Post p : t.floors) {
			if (!p.deleted && (!onlyCreator || p.userId.equals(t.creatorId))) {
				floors.add(p);
			}
		}
		int size = r.num("pageSize", 10), from = r.num("floorIndex", -1);
		if (size < 0) {
			size = 10;
		}
		List<Post> out = new ArrayList<>();
		if (r.num("showType", 1) == 0 && r.num("isUp", 0) == 0) {
			out.addAll(floors.subList(Math.max(0, floors.size() - size), floors.size()));
		} else {
			int start = Math.max(0, from);
			for (Post p : floors) {
				if (p.floor >= start && out.size() < size) {
					out.add(p);
				}
			}
		}
		List<JsonObject> list = new ArrayList<>();
		for (Post p : out) {
			list.add(postJson(so, p, me, true));
		}
		Member m = c.members.get(me);
		long silenced = m == null ? 0 : m.silencedUntil - System.currentTimeMillis();
		Set<String> people = new LinkedHashSet<>();
		for (Post p : t.floors) {
			if (!p.deleted) {
				people.add(p.userId);
			}
		}
		Circle circle = c;
		return ok("circleId", c.id, "circleName", c.name, "postList", list, "circleType", c.circleType,
				"rankCount", CircleApi.topicRank(so, t), "discussionCount", floors.size(), "silencedDays",
				silenced > 0 ? (int) ((silenced + 86_399_999) / 86_400_000) : 0, "memberCount", people.size(),
				"isMember", circle.isMember(me) ? 1 : 0, "isTopicMember", isTopicMember(t, me) ? 1 : 0, "isAdmin", circle.isManager(me) ? 1 : 0,
				"applyRoleType", circle.applies.containsKey(me) && circle.applies.get(me).status == 0 ? 1 : 0);
	}

	static JsonObject getPost(Social so, Req r) {
		Post p = so.posts.get(r.get("postId"));
		if (p == null) {
			Topic t = so.topics.get(r.get("postId"));
			p = t == null ? null : t.opening();
		}
		if (p == null || p.deleted) {
			return fail(2, "该内容已被删除");
		}
		Circle c = p.circleId == null ? null : so.circles.get(p.circleId);
		if (c != null && c.circleType == Social.PRIVATE && !c.isMember(r.user.id)) {
			return fail(-340, "这是私密圈，加入后才能查看内容", "circleId", c.id);
		}
		if (p.kind == Social.SHARING_POST && !p.userId.equals(r.user.id) && so.blocked(p.userId, r.user.id)) {
			return fail(0, "对方已把你加入黑名单");
		}
		return Social.mergeInto(ok(), postJson(so, p, r.user.id, "true".equals(r.get("isGetComment"))));
	}

	/**
	 * The comments of a post, oldest first: bigintTime -1 the first pageSize; forward (isForwardPage
	 * true/1) those after the cursor; backward those before it.
	 */
	static JsonObject commentList(Social so, Req r) {
		Post p = so.posts.get(r.get("postId"));
		if (p == null || p.deleted) {
			return fail(2, "该内容已被删除");
		}
		List<Comment> live = new ArrayList<>();
		for (Comment c : p.comments) {
			if (!c.deleted) {
				live.add(c);
			}
		}
		long cursor = r.lng("bigintTime", -1);
		String fwd = r.get("isForwardPage");
		boolean forward = "true".equals(fwd) || "1".equals(fwd);
		int size = r.num("pageSize", 20);
		if (size <= 0) {
			size = 20;
		}
		List<Comment> out = new ArrayList<>();
		if (cursor <= 0) {
			out.addAll(live.subList(0, Math.min(size, live.size())));
		} else if (forward) {
			for (Comment c : live) {
				if (c.time > cursor && out.size() < size) {
					out.add(c);
				}
			}
		} else {
			List<Comment> before = new ArrayList<>();
			for (Comment c : live) {
				if (c.time < cursor) {
					before.add(c);
				}
			}
			out.addAll(before.subList(Math.max(0, before.size() - size), before.size()));
		}
		List<JsonObject> list = new ArrayList<>();
		for (Comment c : out) {
			list.add(commentJson(so, c, r.user.id));
		}
		return ok("data", list);
	}

	// ---- acting on posts ----

	/** operate 1 likes, 0 takes the like back. */
	static JsonObject score(Social so, Req r) {
		Post p = so.posts.get(r.get("postId"));
		if (p == null || p.deleted) {
			return fail(2, "该内容已被删除");
		}
		String me = r.user.id;
		if (r.num("operate", 1) == 1) {
			if (p.supporters.containsKey(me)) {
				return fail(0, "你已经赞过了");
			}
			p.supporters.put(me, System.currentTimeMillis());
			notifyOwner(so, p.userId, me, "赞了你的发言", p.id, p, null);
			so.award(p.userId, "exp", 1, "发言被赞", null);
		} else {
			p.supporters.remove(me);
		}
		return ok();
	}

	/** itemIds (comma-joined) chosen in voteId: one vote per voter, one item unless the vote allows more. */
	static JsonObject vote(Social so, Req r) {
		Vote v = so.votes.get(r.get("voteId"));
		if (v == null) {
			return fail(0, "该投票不存在");
		}
		Post owner = null;
		for (Post p : so.posts.values()) {
			if (p.vote == v) {
				owner = p;
			}
		}
		if (owner == null || owner.deleted) {
			return fail(2, "该内容已被删除");
		}
		Circle c = owner.circleId == null ? null : so.circles.get(owner.circleId);
		String me = r.user.id;
		if (c != null && !c.isMember(me)) {
			return fail(-316, "加入圈子后才能投票", "circleId", c.id);
		}
		if (v.voters.containsKey(me)) {
			return fail(0, "你已经投过票了");
		}
		List<String> chosen = csv(r.get("itemIds"));
		Set<String> valid = new LinkedHashSet<>();
		for (String[] it : v.items) {
			valid.add(it[0]);
		}
		chosen.removeIf(id -> !valid.contains(id));
		if (chosen.isEmpty()) {
			return fail(0, "请选择投票项");
		}
		if (!v.multi && chosen.size() > 1) {
			return fail(0, "只能选择一项");
		}
		v.voters.put(me, new LinkedHashSet<>(chosen));
		return ok("msg", "投票成功");
	}

	/** A report kept with the content's circle; the same user reports an object once. */
	static JsonObject report(Social so, Req r, String objectId) {
		Post p = so.posts.get(objectId);
		Comment cm = so.comments.get(objectId);
		if (p == null && cm != null) {
			p = so.posts.get(cm.postId);
		}
		if (p == null) {
			return fail(2, "该内容已被删除");
		}
		Circle c = p.circleId == null ? null : so.circles.get(p.circleId);
		int type = cm != null ? (p.kind == Social.ACTIVITY_POST ? 33 : 23) : (p.kind == Social.ACTIVITY_POST ? 32 : 22);
		return addReport(so, c, objectId, type, r.user.id, r.get("type"));
	}

	static JsonObject addReport(Social so, Circle c, String objectId, int type, String userId, String reason) {
		if (c == null) {
			so.imageReports.add(obj("objectId", objectId, "type", type, "userId", userId, "reason", reason, "time", System.currentTimeMillis()));
			return ok("msg", "举报成功");
		}
		for (Report rep : c.reports) {
			if (rep.objectId.equals(objectId) && rep.userId.equals(userId) && rep.handled == 0) {
				return fail(0, "你已经举报过了");
			}
		}
		Report rep = new Report(so.newId(), objectId, type, userId, System.currentTimeMillis());
		rep.reason = reason;
		c.reports.add(rep);
		return ok("msg", "举报成功，管理员会尽快处理");
	}

	static boolean canManage(Social so, Post p, String userId) {
		if (p.userId.equals(userId)) {
			return true;
		}
		Circle c = p.circleId == null ? null : so.circles.get(p.circleId);
		if (c != null && c.isManager(userId)) {
			return true;
		}
		Activity a = p.kind == Social.ACTIVITY_POST ? so.activities.get(p.parentId) : null;
		return a != null && a.joinType(userId) <= Social.J_ORGANIZER;
	}

	static JsonObject deletePost(Social so, Req r) {
		Post p = so.posts.get(r.get("postId"));
		if (p == null || p.deleted) {
			return fail(2, "该内容已被删除");
		}
		if (!canManage(so, p, r.user.id)) {
			return fail(0, "没有权限删除");
		}
		if (p.kind == Social.TOPIC_POST && p.floor == 0) {
			Topic t = so.topics.get(p.parentId);
			if (t != null) {
				t.deleted = true;
			}
		}
		p.deleted = true;
		return ok();
	}

	static JsonObject deleteComment(Social so, Req r) {
		Comment c = so.comments.get(r.get("commentId"));
		if (c == null || c.deleted) {
			return fail(2, "该评论已被删除");
		}
		Post p = so.posts.get(c.postId);
		if (!c.userId.equals(r.user.id) && (p == null || !canManage(so, p, r.user.id))) {
			return fail(0, "没有权限删除");
		}
		c.deleted = true;
		return ok();
	}

	/** Removes a reported object (topic, post, comment or event) the way its owner's delete would. */
	static void removeObject(Social so, String id) {
		Topic t = so.topics.get(id);
		if (t != null) {
			t.deleted = true;
		}
		Post p = so.posts.get(id);
		if (p != null) {
			p.deleted = true;
			if (p.kind == Social.TOPIC_POST && p.floor == 0 && so.topics.containsKey(p.parentId)) {
				so.topics.get(p.parentId).deleted = true;
			}
		}
		Comment c = so.comments.get(id);
		if (c != null) {
			c.deleted = true;
		}
		Activity a = so.activities.get(id);
		if (a != null) {
			a.status = Social.CANCELLED;
		}
	}

	/** topic-setTop (top) / topic-setHighlight (digest): operate 1 on, 0 off; managers only. */
	static JsonObject topicFlag(Social so, Req r, boolean top) {
		Topic t = so.topics.get(r.get("topicId"));
		if (t == null || t.deleted) {
			return fail(2, "该话题已被删除");
		}
		Circle c = so.circles.get(t.circleId);
		if (c == null || !c.isManager(r.user.id)) {
			return fail(0, "只有圈主和管理员可以操作");
		}
		int on = r.num("operate", 1) == 1 ? 1 : 0;
		if (top) {
			t.top = on;
		} else {
			t.digest = on;
			if (on == 1) {
				so.award(t.creatorId, "exp", 5, "话题被加精", c.name);
			}
		}
		return ok();
	}

	static List<JsonObject> sharingPage(Social so, Req r, java.util.function.Predicate<Post> which) {
		List<Post> list = new ArrayList<>();
		for (Post p : so.posts.values()) {
			if (p.kind == Social.SHARING_POST && !p.deleted && which.test(p)) {
				list.add(p);
			}
		}
		List<JsonObject> out = new ArrayList<>();
		for (Post p : Social.pageByTime(list, r, p -> p.createTime, 20)) {
			out.add(postJson(so, p, r.user.id, true));
		}
		return out;
	}

	/**
	 * processForword: may the user open the object? type 1 topic post, 2 event post, 16 space
	 * post, 8 topic, 3-6 and 18 an event (member / organiser / waiting / invited / QR code);
	 * -316 sends the user to the circle to join first, 2 tells it was deleted.
	 */
	static JsonObject authority(Social so, Req r) {
		String id = r.get("objectId"), me = r.user.id;
		int type = r.num("type", 8);
		Circle c = null;
		String title = null;
		Topic t = so.topics.get(id);
		Post p = so.posts.get(id);
		Activity a = so.activities.get(id);
		if (t != null) {
			if (t.deleted) {
				return fail(2, "该话题已被删除");
			}
			c = so.circles.get(t.circleId);
			title = t.opening() == null ? null : t.opening().text;
		} else if (p != null) {
			if (p.deleted) {
				return fail(2, "该内容已被删除");
			}
			c = p.circleId == null ? null : so.circles.get(p.circleId);
			title = p.text;
		} else if (a != null) {
			c = so.circles.get(a.circleId);
			title = a.title;
			int j = a.joinType(me);
			if (type == 4 && j > Social.J_ORGANIZER) {
				return fail(0, "你不是活动的组织者", "circleId", a.circleId, "title", title);
			}
		} else {
			Comment cm = so.comments.get(id);
			if (cm == null) {
				return fail(2, "该内容不存在或已被删除");
			}
			Post cp = so.posts.get(cm.postId);
			c = cp == null || cp.circleId == null ? null : so.circles.get(cp.circleId);
			title = cm.text;
		}
		if (c != null && c.status == Social.CLOSED) {
			return fail(-301, "该圈子已关闭");
		}
		if (c != null && c.circleType == Social.PRIVATE && !c.isMember(me)) {
			return fail(-316, "加入圈子后才能查看", "circleId", c.id, "title", title);
		}
		return ok("title", title, "circleId", c == null ? null : c.id);
	}
}
