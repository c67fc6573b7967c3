package net.quameto.guluguluapp.server;

import static net.quameto.guluguluapp.server.BackendServer.fail;
import static net.quameto.guluguluapp.server.BackendServer.obj;
import static net.quameto.guluguluapp.server.BackendServer.ok;

import java.util.Objects;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.quameto.guluguluapp.server.BackendServer.Req;
import net.quameto.guluguluapp.server.Store.SmsCode;
import net.quameto.guluguluapp.server.Store.User;

/** Accounts and sessions: registration, login, tokens, logout, password reset, third-party sign-in. */
class AccountApi {

	static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9\\-_@.]{6,30}");
	static final String EMPTY_MD5 = Store.md5("");
	static final long CODE_RESEND_MS = 60_000, CODE_VALID_MS = 30 * 60_000;
	static final String SMS_TEXT = "您在“咕噜”app找回密码的验证码是：%s。【咕噜APP】";

	static void register(BackendServer s) {
		Store st = s.store;
		s.open("account-registerAccount", r -> registerAccount(st, r));
		s.auth("user-checkNicknameExists", r -> checkNickname(st, r));
		s.auth("user-registerUser", r -> registerUser(st, r));
		s.auth("user-saveThirdpartFriendUserId", r -> {
			r.user.thirdPartToken = r.get("token");
			return ok();
		});
		s.open("account-login", r -> login(st, r));
		s.open("server-getToken", r -> getToken(st, r));
		s.auth("account-logout", r -> {
			st.dropToken(r.user);
			return ok();
		});
		s.open("account-sendVerifyCode", r -> sendVerifyCode(st, r));
		s.open("account-checkVerifyCode", r -> {
			JsonObject bad = checkCode(st, r);
			return bad != null ? bad : ok();
		});
		s.open("account-resetPasswordByMobile", r -> {
			JsonObject bad = checkCode(st, r);
			if (bad != null) {
				return bad;
			}
			User u = codeOwner(st, r);
			st.smsCodes.remove(r.get("mobileNo"));
			return resetTo(st, u, r.get("password"));
		});
		s.open("account-checkRegisterInfo", r -> profileOwner(st, r) == null ? fail(0, "填写的资料与帐号不符") : ok());
		s.open("account-resetPassword", r -> {
			User u = profileOwner(st, r);
			return u == null ? fail(0, "填写的资料与帐号不符") : resetTo(st, u, r.get("password"));
		});
		s.open("account-thirdPartLogin", r -> thirdPartLogin(st, r));
	}

	static JsonObject registerAccount(Store st, Req r) {
		String name = r.get("username"), pwd = r.get("password");
		if (name == null || !ACCOUNT.matcher(name).matches()) {
			return fail(0, "帐号须为6-30位字母、数字或-_@.");
		}
		if (!r.has("password")) {
			return fail(0, "密码不能为空");
		}
		User u = st.byAccount(name);
		if (u != null && !(pwd.equals(u.password) && !u.profileDone)) {
			return fail(0, "该帐号已被注册");
		}
		if (u == null) { // the same request again (the client retries) continues the same registration
			u = st.createUser(name, pwd);
			u.imei = r.get("IMEI");
		}
		return ok("id", u.id, "token", st.newToken(u), "serverTime", System.currentTimeMillis(), "userFriendIds", new JsonArray());
	}

	static JsonObject checkNickname(Store st, Req r) {
		String nick = r.get("nickname");
		if (nick == null || nick.isEmpty()) {
			return fail(0, "昵称不能为空");
		}
		User other = st.byNickname(nick);
		if (other != null && other != r.user) {
			return fail(0, "该昵称已被使用");
		}
		return ok("serverTime", System.currentTimeMillis());
	}

	static JsonObject registerUser(Store st, Req r) {
		JsonObject bad = checkNickname(st, r);
		if (bad.get("code").getAsInt() != 1) {
			return bad;
		}
		User u = r.user;
		u.nickname = r.get("nickname");
		u.gender = r.num("gender", u.gender);
		u.city = r.get("city");
		u.province = r.get("province");
		u.portraitUrl = r.get("portraitUrl");
		u.channelId = r.get("channelId");
		if (r.num("type", 0) > 0 && u.thirdPartCode == 0) {
			u.thirdPartCode = r.num("type", 0);
		}
		u.profileDone = true;
		return ok("userFriendIds", u.friends, "serverTime", System.currentTimeMillis());
	}

	static JsonObject login(Store st, Req r) {
		User u = st.byAccountMd5(r.get("username"));
		if (u == null || !r.has("password") || !r.get("password").equals(u.password)) {
			return fail(0, "帐号或密码错误");
		}
		long now = System.currentTimeMillis();
		// a live session of another terminal (one that signed in, not the registration) is replaced: that terminal is told so at its next token refresh
		u.kickPending = u.token != null && u.terminalId != null && !Objects.equals(u.terminalId, r.get("terminalId"));
		u.lastLoginTime = u.loginTime;
		u.loginTime = now;
		u.terminalId = r.get("terminalId");
		u.terminalName = r.get("terminalName");
		u.terminalModel = r.get("terminalModel");
		u.lastLoginVersion = r.get("lastLoginVersion");
		JsonObject user = Store.userJson(u);
		user.addProperty("token", st.newToken(u));
		user.addProperty("status", u.profileDone ? 1 : 2); // 2: no profile yet (third-party account), completed in RegisterStep02
		JsonObject settings = obj("canPrompt", u.canPrompt, "canRemind", u.canRemind, "canVibration", u.canVibration,
				"isDistractionFree", u.isDistractionFree, "beginTime", u.beginTime, "endTime", u.endTime);
		settings.entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
		JsonArray nonNotify = new JsonArray();
		st.social.person(u.id).nonNotify.forEach((type, ids) -> ids.forEach(id -> nonNotify.add(obj("type", type, "id", id))));
		return ok("user", user, "serverTime", now, "roomNames", u.rooms, "userFriendIds", u.friends,
				"banRoomIds", u.bannedRooms, "banFriendUserIds", u.bannedFriends, "nonNotifyIds", nonNotify,
				"userCircleList", st.userCircleList(u));
	}

	/**
	 * Token refresh with the stored credentials: the live session's token, or a new one when there is none.
	 * After a login from another terminal replaced the session, the old terminal is told it was signed in
	 * elsewhere, which the app shows as the kick dialog.
	 */
	static JsonObject getToken(Store st, Req r) {
		if (!r.has("username") || !r.has("password")) {
			return fail(0, "参数不完整");
		}
		User u = st.byAccountMd5(r.get("username"));
		if (u == null || !r.get("password").equals(u.password)) {
			return fail(0, "帐号密码已修改，请重新登录");
		}
		if (u.token != null && u.kickPending) {
			u.kickPending = false;
			return fail(0, "你的咕噜帐号在其他客户端登录");
		}
		return ok("token", u.token != null ? u.token : st.newToken(u));
	}

	static JsonObject sendVerifyCode(Store st, Req r) {
		String mobile = r.get("mobileNo");
		if (mobile == null || mobile.isEmpty()) {
			return fail(0, "请输入手机号码");
		}
		if (st.byMobile(mobile) == null) {
			return fail(0, "该手机号码未绑定咕噜帐号");
		}
		long now = System.currentTimeMillis();
		SmsCode last = st.smsCodes.get(mobile);
		if (last != null && now - last.time < CODE_RESEND_MS) {
			return fail(-704, "验证码已发送，请稍后再试");
		}
		SmsCode c = new SmsCode(mobile, st.newSmsCode(), now);
		st.smsCodes.put(mobile, c);
		String text = String.format(SMS_TEXT, c.code);
		st.smsLog.add(mobile + ": " + text);
		BackendServer.log("SMS to " + mobile + ": " + text);
		return ok("msg", "验证码已发送");
	}

	/** Null when the mobile's code is right and fresh (and the account, if named, is the mobile's); else the failure. */
	static JsonObject checkCode(Store st, Req r) {
		SmsCode c = r.has("mobileNo") ? st.smsCodes.get(r.get("mobileNo")) : null;
		if (c == null || !c.code.equals(r.get("verifyCode"))) {
			return fail(0, "验证码错误");
		}
		if (System.currentTimeMillis() - c.time > CODE_VALID_MS) {
			return fail(0, "验证码已过期，请重新获取");
		}
		if (codeOwner(st, r) == null) {
			return fail(0, "帐号与手机号码不符");
		}
		return null;
	}

	static User codeOwner(Store st, Req r) {
		User byMobile = st.byMobile(r.get("mobileNo"));
		String name = r.get("username");
		if (name == null || name.isEmpty() || name.equals(EMPTY_MD5)) {
			return byMobile;
		}
		return st.byAccountMd5(name) == byMobile ? byMobile : null;
	}

	static User profileOwner(Store st, Req r) {
		User u = st.byAccountMd5(r.get("username"));
		if (u == null || !u.profileDone || u.nickname == null || !u.nickname.equals(r.get("nickname"))
				|| u.gender != r.num("gender", -1) || (r.has("city") && !r.get("city").equals(u.city))) {
			return null;
		}
		return u;
	}

	static JsonObject resetTo(Store st, User u, String pwd) {
		if (pwd == null || pwd.isEmpty()) {
			return fail(0, "密码不能为空");
		}
		st.setPassword(u, pwd);
		return ok("msg", "密码已重置，请用新密码登录");
	}

	/** Links the third-party uid to a local account (created on first use) and hands back its credentials. */
	static JsonObject thirdPartLogin(Store st, Req r) {
		int code = r.num("thirdPartCode", 0);
		String uid = r.get("thirdPartUsername");
		if (code <= 0 || uid == null || uid.isEmpty()) {
			return fail(0, "参数不完整");
		}
		User u = st.byThirdPart(code, uid);
		if (u == null) {
			u = st.createUser("third" + code + "#" + uid, st.hex(16)); // '#' keeps it apart from typed account names
			u.imei = r.get("IMEI");
			st.linkThirdPart(u, code, uid);
		}
		u.thirdPartNickname = r.get("thirdPartNickname");
		u.thirdPartToken = r.get("token");
		return ok("username", u.account, "password", u.password);
	}
}
