package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Store.User;

/**
 * Chat (the chat host's chat-* and muc-* endpoints): one-to-one and room messages are queued per
 * recipient as the app's MessageContent and handed out by chat-retrieveMessage until the batch is
 * acknowledged (chat-messageReceived); delivery and read marks go back to the sender as S01/S02
 * notices; rooms keep their members, and changes reach the members as M09/M10/M11 system messages.
 * Every new queue entry is announced to the recipient by an F01 push over XMPP ({@link XmppPusher}),
 * which also gets each new account and password change.
 */
class ChatApi {

	static final int MAX_USERS = 50;
	static final int LIMIT_REACHED = -804;

	/** A message as kept for receipts. */
	static class Msg {
		final String id, sender, to; // to: the peer for one-to-one, the room id for room messages
		final boolean group;
		boolean delivered, read;
		final Set<String> readers = new LinkedHashSet<>();

		Msg(String id, String sender, String to, boolean group) {
			this.id = id;
			this.sender = sender;
			this.to = to;
			this.group = group;
		}
	}

	/** One entry of a user's queue: a suc or muc MessageContent, or an ntf NotifyMessage. */
	static class Item {
		final long seq;
		final String kind;
		final JsonObject body;
		final Msg msg;

		Item(long seq, String kind, JsonObject body, Msg msg) {
			this.seq = seq;
			this.kind = kind;
			this.body = body;
			this.msg = msg;
		}
	}

	static class Member {
		final long joinTime;
		String alias;

		Member(long joinTime) {
			this.joinTime = joinTime;
		}
	}

	static class Room {
		final String id;
		final int type;
		final long createTime;
		String subject, creator;
		int isLimited, maxUsers = MAX_USERS;
		final Map<String, Member> members = new LinkedHashMap<>();

		Room(String id, int type, long createTime) {
			this.id = id;
			this.type = type;
			this.createTime = createTime;
		}
	}

	private static final Map<Store, ChatApi> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

	final BackendServer server;
	final Store st;
	final Map<String, Room> rooms = new LinkedHashMap<>();
	final Map<String, List<Item>> queues = new HashMap<>();
	final Map<String, Msg> msgs = new HashMap<>();
	final Map<String, List<Long>> batches = new HashMap<>(); // shortKey -> queue entries handed out
	final Map<String, String> batchOwner = new HashMap<>();
	private long seq, lastTime, nextRoomId = 500001;

	private ChatApi(BackendServer server) {
		this.server = server;
		this.st = server.store;
	}

	static void register(BackendServer s) {
		ChatApi c = new ChatApi(s);
		BY_STORE.put(s.store, c);
		s.store.onAccountCreated.add(u -> c.pusher().account(u.id, u.password));
		s.store.onPasswordChanged.add(u -> c.pusher().account(u.id, u.password));
		s.auth("chat-sendMessage", c::sendMessage);
		s.auth("chat-retrieveMessage", c::retrieveMessage);
		s.auth("chat-messageReceived", c::messageReceived);
		s.auth("chat-sucRead", c::sucRead);
		s.auth("chat-mucRead", c::mucRead);
		s.auth("muc-createMucRoom", c::createRoom);
		s.auth("muc-joinMucRoom", c::joinRoom);
		s.auth("muc-getMucRooms", c::getRooms);
		s.auth("muc-getMucRoomById", c::getRoomById);
		s.auth("muc-getMucRoomMembers", c::getRoomMembers);
		s.auth("muc-getMemberInfos", c::getMemberInfos);
		s.auth("muc-updateMucRoomSubject", c::updateSubject);
		s.auth("muc-updateMucRoomAlias", c::updateAlias);
		s.auth("muc-updateMucRoomIsLimited", c::updateIsLimited);
		s.auth("muc-kickMucMember", c::kick);
		s.auth("muc-leaveMucRoom", r -> c.leave(r, null));
		s.auth("muc-ownerLeaveMucRoom", r -> c.leave(r, r.get("userId")));
		s.auth("muc-putMucRoomToBanlist", r -> c.banRoom(r, true));
		s.auth("muc-removeMucRoomFromBanlist", r -> c.banRoom(r, false));
	}

	// ---- for the other endpoint groups ----

	/** Queues a notice (R01, R02, R03, C01, F02, U01 of the pull's ntf list) for the user and pushes F01. Call under the store lock. */
	static void notice(Store st, String userId, JsonObject ntf) {
		ChatApi c = BY_STORE.get(st);
		if (c != null) {
			c.queue(userId, "ntf", ntf, null);
			c.pushNew(userId, null);
		}
	}

	/** Pushes a red-point notice (U01, R01, R02 with adf, D01) over XMPP, not queued. */
	static void push(Store st, String userId, JsonObject notice) {
		ChatApi c = BY_STORE.get(st);
		if (c != null) {
			c.pusher().push(userId, notice);
		}
	}

	XmppPusher pusher() {
		return XmppPusher.forPort(server.imPort);
	}

	// ---- messages ----

	JsonObject sendMessage(Req r) {
		JsonArray list;
		try {
			JsonElement e = JsonParser.parseString(r.get("message") == null ? "" : r.get("message"));
			list = e.isJsonArray() ? e.getAsJsonArray() : null;
		} catch (Exception e) {
			list = null;
		}
		if (list == null) {
			return fail(0, "消息格式错误");
		}
		User me = r.user;
		String nick = me.nickname != null ? me.nickname : r.get("nickname");
		List<JsonObject> states = new ArrayList<>();
		Map<String, String> wake = new LinkedHashMap<>(); // recipient -> newest msgid
		for (JsonElement e : list) {
			if (!e.isJsonObject()) {
				continue;
			}
			JsonObject m = e.getAsJsonObject();
			String id = str(m, "msgid"), to = str(m, "receiver");
			boolean group = "muc".equals(str(m, "type"));
			if (id == null || to == null) {
				continue;
			}
			Msg known = msgs.get(id);
			if (known != null) { // the same message again (the app retries a request)
				states.add(state(id, known.sender.equals(me.id) ? 2 : 0, group ? to : null));
				continue;
			}
			if (group) {
				Room rm = rooms.get(to);
				if (rm == null || !rm.members.containsKey(me.id)) {
					states.add(state(id, -1, to)); // no longer in the room: the app drops it
					continue;
				}
				Msg msg = new Msg(id, me.id, to, true);
				msgs.put(id, msg);
				JsonObject out = m.deepCopy();
				out.addProperty("sender", me.id);
				out.addProperty("nick", rm.members.get(me.id).alias != null ? rm.members.get(me.id).alias : nick);
				out.addProperty("roomid", rm.id);
				out.addProperty("time", now());
				for (String member : rm.members.keySet()) {
					if (!member.equals(me.id)) {
						queue(member, "muc", out, msg);
						wake.put(member, id);
					}
				}
				states.add(state(id, 2, to));
			} else {
				User peer = st.users.get(to);
				if (peer == null || peer == me || st.social.blocked(to, me.id)) {
					states.add(state(id, 0, null));
					continue;
				}
				Msg msg = new Msg(id, me.id, to, false);
				msgs.put(id, msg);
				JsonObject out = m.deepCopy();
				out.addProperty("sender", me.id);
				out.addProperty("nick", nick);
				out.remove("roomid");
				out.addProperty("time", now());
				queue(to, "suc", out, msg);
				wake.put(to, id);
				states.add(state(id, 2, null));
			}
		}
		wake.forEach(this::pushNew);
		return ok("data", states);
	}

	JsonObject retrieveMessage(Req r) {
		List<Item> q = queues.getOrDefault(r.user.id, Collections.emptyList());
		JsonArray suc = new JsonArray(), muc = new JsonArray(), ntf = new JsonArray();
		List<Long> handed = new ArrayList<>();
		for (Item it : q) {
			("suc".equals(it.kind) ? suc : "muc".equals(it.kind) ? muc : ntf).add(it.body);
			handed.add(it.seq);
		}
		String shortKey = null;
		if (!handed.isEmpty()) {
			shortKey = st.hex(8);
			batches.put(shortKey, handed);
			batchOwner.put(shortKey, r.user.id);
		}
		return ok("suc", suc, "muc", muc, "ntf", ntf, "shortKey", shortKey);
	}

	/** The app stored the batch: it leaves the queue, and the senders of its one-to-one messages get S01. */
	JsonObject messageReceived(Req r) {
		String key = r.get("shortKey");
		List<Long> handed = key == null || !r.user.id.equals(batchOwner.get(key)) ? null : batches.remove(key);
		if (handed == null) {
			return ok();
		}
		batchOwner.remove(key);
		Set<Long> done = new HashSet<>(handed);
		Map<String, List<String>> receipts = new LinkedHashMap<>(); // sender -> msgids
		List<Item> q = queues.getOrDefault(r.user.id, new ArrayList<>());
		for (Iterator<Item> i = q.iterator(); i.hasNext(); ) {
			Item it = i.next();
			if (!done.contains(it.seq)) {
				continue;
			}
			i.remove();
			if (it.msg != null && !it.msg.group && !it.msg.delivered) {
				it.msg.delivered = true;
				if (!it.msg.read) {
					receipts.computeIfAbsent(it.msg.sender, k -> new ArrayList<>()).add(it.msg.id);
				}
			}
		}
		receipts.forEach((sender, ids) -> {
			queue(sender, "ntf", obj("code", "S01", "rpt", String.join(",", ids)), null);
			pushNew(sender, null);
		});
		return ok();
	}

	/** The user read one-to-one messages of sender: S02 to the sender. */
	JsonObject sucRead(Req r) {
		String sender = r.get("sender");
		List<String> ids = new ArrayList<>();
		for (String id : csv(r.get("ids"))) {
			Msg m = msgs.get(id);
			if (m != null && !m.group && m.to.equals(r.user.id) && (sender == null || sender.equals(m.sender)) && !m.read) {
				m.read = true;
				ids.add(id);
				sender = m.sender;
			}
		}
		if (!ids.isEmpty()) {
			queue(sender, "ntf", obj("code", "S02", "rpt", String.join(",", ids)), null);
			pushNew(sender, null);
		}
		return ok();
	}

	/** The user read room messages: counted per message. */
	JsonObject mucRead(Req r) {
		for (String id : csv(r.get("ids"))) {
			Msg m = msgs.get(id);
			if (m != null && m.group && m.to.equals(r.get("roomId"))) {
				m.readers.add(r.user.id);
			}
		}
		return ok();
	}

	// ---- rooms ----

	JsonObject createRoom(Req r) {
		User me = r.user;
		List<String> ids = new ArrayList<>(), nonMembers = new ArrayList<>();
		for (String id : csv(r.get("ids"))) {
			if (id.equals(me.id) || ids.contains(id)) {
				continue;
			}
			if (st.users.get(id) == null || st.social.blocked(id, me.id)) {
				nonMembers.add(id);
			} else {
				ids.add(id);
			}
		}
		if (ids.size() < 2) {
			return fail(0, "至少选择两位好友才能发起群聊", "nonMemberIds", nonMembers);
		}
		if (ids.size() + 1 > MAX_USERS) {
			return fail(LIMIT_REACHED, "群成员已达上限（" + MAX_USERS + "人）");
		}
		Room rm = new Room(String.valueOf(nextRoomId++), r.num("type", 1), now());
		rm.creator = me.id;
		String subject = r.get("subject");
		rm.subject = subject == null || subject.isEmpty() ? null : subject;
		addMember(rm, me.id);
		for (String id : ids) {
			addMember(rm, id);
		}
		rooms.put(rm.id, rm);
		JsonObject tip = system(rm, me.id, "M09", nickOf(me.id) + "邀请" + nicks(ids) + "加入了群聊", null);
		return ok("roomId", rm.id, "roomName", name(rm), "nonMemberIds", nonMembers, "tipmsg", tip,
				"memberPortraitUrl", portraits(rm));
	}

	JsonObject joinRoom(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		if (rm == null || !rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		List<String> ids = new ArrayList<>(), nonMembers = new ArrayList<>();
		for (String id : csv(r.get("ids"))) {
			if (rm.members.containsKey(id) || ids.contains(id)) {
				continue;
			}
			if (st.users.get(id) == null || st.social.blocked(id, r.user.id)) {
				nonMembers.add(id);
			} else {
				ids.add(id);
			}
		}
		if (rm.members.size() + ids.size() > rm.maxUsers) {
			return fail(LIMIT_REACHED, "群成员已达上限（" + rm.maxUsers + "人）");
		}
		if (ids.isEmpty()) {
			return fail(0, "所选用户已在群聊中", "nonMemberIds", nonMembers);
		}
		for (String id : ids) {
			addMember(rm, id);
		}
		JsonObject tip = system(rm, r.user.id, "M09", nickOf(r.user.id) + "邀请" + nicks(ids) + "加入了群聊", null);
		return ok("roomId", rm.id, "roomName", name(rm), "nonMemberIds", nonMembers, "tipmsg", tip,
				"memberPortraitUrl", portraits(rm));
	}

	/** The user's rooms, latest joined first, paged by the join time of the last one shown (bigintTime). */
	JsonObject getRooms(Req r) {
		String me = r.user.id;
		long before = r.lng("bigintTime", 0);
		int size = Math.max(1, r.num("pageSize", 20));
		List<Room> mine = new ArrayList<>();
		for (Room rm : rooms.values()) {
			Member m = rm.members.get(me);
			if (m != null && (before <= 0 || m.joinTime < before)) {
				mine.add(rm);
			}
		}
		mine.sort((a, b) -> Long.compare(b.members.get(me).joinTime, a.members.get(me).joinTime));
		JsonArray out = new JsonArray();
		for (Room rm : mine.subList(0, Math.min(size, mine.size()))) {
			out.add(roomItem(rm, r.user));
		}
		return ok("mucRooms", out, "unfreezeCount", 0, "addNumber", 0);
	}

	JsonObject getRoomById(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		if (rm == null) {
			return fail(0, "该群聊已解散");
		}
		if (!rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		JsonObject o = ok();
		roomItem(rm, r.user).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		return o;
	}

	JsonObject getRoomMembers(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		if (rm == null || !rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		List<String> order = new ArrayList<>(rm.members.keySet());
		order.remove(rm.creator);
		order.add(0, rm.creator);
		JsonArray members = new JsonArray();
		for (String id : order) {
			User u = st.users.get(id);
			if (u == null) {
				continue;
			}
			JsonObject o = Store.userJson(u);
			o.addProperty("chatRoomAlias", rm.members.get(id).alias);
			o.addProperty("affiliation", id.equals(rm.creator) ? 1 : 0); // ChatMemberItem.isCreator
			o.addProperty("joinTime", rm.members.get(id).joinTime);
			members.add(o);
		}
		return ok("roomId", rm.id, "maxUsers", rm.maxUsers, "members", members);
	}

	/** Members and portraits of each of the comma-joined rooms; isMember 0 for a room the user left or that is gone. */
	JsonObject getMemberInfos(Req r) {
		JsonArray data = new JsonArray();
		for (String id : csv(r.get("roomId"))) {
			Room rm = rooms.get(id);
			boolean member = rm != null && rm.members.containsKey(r.user.id);
			data.add(obj("roomId", id, "isMember", member ? 1 : 0, "type", rm == null ? null : rm.type,
					"members", member ? portraits(rm) : null));
		}
		return ok("data", data);
	}

	JsonObject updateSubject(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		if (rm == null || !rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		String subject = r.get("subject");
		if (subject == null || subject.isEmpty()) {
			return fail(0, "群名称不能为空");
		}
		rm.subject = subject;
		JsonObject tip = system(rm, r.user.id, "M10", nickOf(r.user.id) + "将群名称修改为“" + subject + "”", null);
		return ok("roomId", rm.id, "roomName", name(rm), "tipmsg", tip);
	}

	/** The user's nickname in the room (M11 with cnk, which the members' apps apply without showing it). */
	JsonObject updateAlias(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		Member m = rm == null ? null : rm.members.get(r.user.id);
		if (m == null) {
			return fail(0, "你已不在该群聊中");
		}
		String alias = r.get("alias");
		m.alias = alias == null || alias.isEmpty() ? null : alias;
		String shown = m.alias != null ? m.alias : nickOf(r.user.id);
		JsonObject tip = system(rm, r.user.id, "M11", nickOf(r.user.id) + "将群昵称修改为“" + shown + "”",
				obj("nck", shown, "sid", r.user.id));
		return ok("roomId", rm.id, "roomName", name(rm), "tipmsg", tip);
	}

	JsonObject updateIsLimited(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		if (rm == null || !rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		rm.isLimited = r.num("isLimited", 0) == 1 ? 1 : 0;
		return ok();
	}

	JsonObject kick(Req r) {
		Room rm = rooms.get(r.get("roomId"));
		String who = r.get("userId");
		if (rm == null || !rm.members.containsKey(r.user.id)) {
			return fail(0, "你已不在该群聊中");
		}
		if (!r.user.id.equals(rm.creator)) {
			return fail(0, "只有群主可以移除成员");
		}
		if (who == null || who.equals(r.user.id) || !rm.members.containsKey(who)) {
			return fail(0, "该用户不在群聊中");
		}
		removeMember(rm, who);
		queue(who, "ntf", obj("code", "F01", "roomid", rm.id), null); // the kicked member's app drops the room
		pushNew(who, null);
		JsonObject tip = system(rm, r.user.id, "M09", nickOf(r.user.id) + "将" + nickOf(who) + "移出了群聊", null);
		return ok("roomId", rm.id, "roomName", name(rm), "tipmsg", tip);
	}

	/** Leaves the room; the owner hands it to newOwner (or the longest member); the last one out ends it. */
	JsonObject leave(Req r, String newOwner) {
		Room rm = rooms.get(r.get("roomId"));
		String me = r.user.id;
		if (rm == null || !rm.members.containsKey(me)) {
			r.user.rooms.remove(r.get("roomId"));
			return ok(); // already out: the app only cleans up
		}
		if (newOwner != null && (!me.equals(rm.creator) || !rm.members.containsKey(newOwner) || newOwner.equals(me))) {
			return fail(0, "请选择新的群主");
		}
		removeMember(rm, me);
		if (rm.members.isEmpty()) {
			rooms.remove(rm.id);
			return ok();
		}
		String text = nickOf(me) + "退出了群聊";
		if (me.equals(rm.creator)) {
			rm.creator = newOwner != null ? newOwner : rm.members.keySet().iterator().next();
			text += "，" + nickOf(rm.creator) + "成为新群主";
		}
		system(rm, me, "M09", text, null);
		return ok();
	}

	/** Turns the room's notifications off (on): the login's banRoomIds and the room's isBan. */
	JsonObject banRoom(Req r, boolean ban) {
		String id = r.get("roomId");
		Room rm = rooms.get(id);
		if (ban && (rm == null || !rm.members.containsKey(r.user.id))) {
			return fail(0, "你已不在该群聊中");
		}
		if (ban) {
			r.user.bannedRooms.add(id);
		} else {
			r.user.bannedRooms.remove(id);
		}
		return ok();
	}

	// ---- helpers ----

	private void addMember(Room rm, String id) {
		rm.members.put(id, new Member(now()));
		User u = st.users.get(id);
		if (u != null) {
			u.rooms.add(rm.id);
		}
	}

	private void removeMember(Room rm, String id) {
		rm.members.remove(id);
		User u = st.users.get(id);
		if (u != null) {
			u.rooms.remove(rm.id);
			u.bannedRooms.remove(rm.id);
		}
	}

	/**
	 * A room system message from the actor: queued (with an F01 push) for every other member, and
	 * returned as the actor's tipmsg.
	 */
	private JsonObject system(Room rm, String actor, String code, String txt, JsonObject cnk) {
		String id = "sys-" + st.hex(12);
		long time = now();
		JsonObject m = obj("msgid", id, "type", "muc", "code", code, "receiver", rm.id, "roomid", rm.id, "sender", actor,
				"nick", nickOf(actor), "txt", txt, "time", time, "odn", rm.createTime + "#" + String.format(Locale.ROOT, "%f", (double) seq));
		if (cnk != null) {
			m.add("cnk", cnk);
		}
		Msg msg = new Msg(id, actor, rm.id, true);
		msgs.put(id, msg);
		for (String member : rm.members.keySet()) {
			if (!member.equals(actor)) {
				queue(member, "muc", m, msg);
				pushNew(member, id);
			}
		}
		return m;
	}

	private void queue(String userId, String kind, JsonObject body, Msg msg) {
		queues.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Item(++seq, kind, body, msg));
	}

	/** F01 push: something waits in the queue; lastid (the newest message) lets an app that has it skip the pull. */
	private void pushNew(String userId, String lastid) {
		pusher().push(userId, obj("code", "F01", "lastid", lastid));
	}

	/** Server time in ms, increasing with every call, so messages keep their order. */
	private long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	private JsonObject roomItem(Room rm, User viewer) {
		Member m = rm.members.get(viewer.id);
		return obj("id", rm.id, "subject", name(rm), "creator", rm.creator, "type", rm.type,
				"isBan", viewer.bannedRooms.contains(rm.id) ? 1 : 0, "isLimited", rm.isLimited, "maxUsers", rm.maxUsers,
				"roomMemberCount", rm.members.size(), "memberPortraitUrl", portraits(rm),
				"joinTime", m == null ? null : m.joinTime, "canChangeSubject", 1,
				"memberCountLimited", rm.members.size() >= rm.maxUsers ? 1 : 0,
				"chatRoomAlias", m == null ? null : m.alias, "addNumberCount", 0);
	}

	private JsonArray portraits(Room rm) {
		JsonArray a = new JsonArray();
		for (String id : rm.members.keySet()) {
			User u = st.users.get(id);
			a.add(obj("id", id, "portraitUrl", u == null ? null : u.portraitUrl));
		}
		return a;
	}

	/** The subject, or the first members' nicknames when none was given. */
	private String name(Room rm) {
		if (rm.subject != null) {
			return rm.subject;
		}
		List<String> first = new ArrayList<>(rm.members.keySet());
		return nicks(first.subList(0, Math.min(4, first.size())));
	}

	private String nicks(List<String> ids) {
		List<String> names = new ArrayList<>();
		for (String id : ids) {
			names.add(nickOf(id));
		}
		return String.join("、", names);
	}

	private String nickOf(String id) {
		User u = st.users.get(id);
		return u == null || u.nickname == null ? id : u.nickname;
	}

	private static JsonObject state(String msgid, int status, String roomId) {
		return obj("msgid", msgid, "status", status, "roomId", roomId);
	}

	private static List<String> csv(String s) {
		List<String> out = new ArrayList<>();
		if (s != null) {
			for (String x : s.split(",")) {
				if (!x.trim().isEmpty()) {
					out.add(x.trim());
				}
			}
		}
		return out;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
