/*
 * Refreshes the session token from stored credentials and passes the new token to XmppUtils.
 * updateToken is throttled by lastUpdateTime and Update_Offset_Time. Credentials come from
 * setDatas, or from the saved login info when any of them is missing, and are then kept in static
 * fields. The handler applies the token on success and ends the session on certain failures.
 * ResponeHandler calls updateToken whenever a response has opCode 0.
 */
package net.quameto.guluguluapp.common.protocol.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.been.TokenResponse;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.Md5Hex;

/** 更新token */
public class UpdateTokenUtil extends UpdateUtil {

	private static ResponeHandler<TokenResponse> handler = new ResponeHandler<TokenResponse>() {
		@Override
		protected boolean isCancelToast() {
			return true;
		}

		@Override
		public void onFailure(TokenResponse response, Object request) {
			try {
				// The session ends only for a code-0 reply whose message is non-empty, differs
				// from canshubuwanzheng, and whose opCode is not -3. A logged-in user sees the
				// message in a dialog and is logged out; otherwise XMPP exits.
				if (response != null && response.getCode() == 0 && !TextUtils.isEmpty(response.getMsg())
						&& !canshubuwanzheng.equals(response.getMsg()) && response.opCode != -3) {
					boolean isLoginToApp = BaseActivity.isLoginInToAPP;
					if (isLoginToApp) {
						YoYoApplication.getInstance().showKickDialog(response.getMsg());
						XmppUtils.loginOut();
					} else {
						XmppUtils.exit(false);
					}
				}
			} catch (Throwable e) {
			}
			lastUpdateTime = 0;
		}

		@Override
		public void onSuccess(TokenResponse response, Object request) {
			// lastUpdateTime is kept after a successful refresh, so the next refresh waits the
			// full interval. A null response clears it to allow an immediate retry.
			if (response != null) {
				XmppUtils.updateToken(response.getToken());
			} else {
				lastUpdateTime = 0;
			}
		}
	};

	static long lastUpdateTime = 0;

	private static String username;

	private static String password;

	private static String randomKey;

	static String canshubuwanzheng = "参数不完整";

	public static void setDatas(String username, String password, String randomKey) {
		UpdateTokenUtil.username = username;
		UpdateTokenUtil.password = password;
		UpdateTokenUtil.randomKey = randomKey;
	}

	public synchronized static void updateToken() {
		// 距上次更新不足间隔时间则不更新
		if (System.currentTimeMillis() - lastUpdateTime >= Update_Offset_Time) {
			lastUpdateTime = System.currentTimeMillis();
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("osean", "----------更新token---------------");
			}
			Map<String, String> requestMap = new HashMap<String, String>();
			// This check uses the static fields; the locals below shadow them only inside this
			// block. The stored name is hashed with Md5Hex, and the raw name is kept if hashing
			// throws.
			if (username == null || password == null || randomKey == null) {
				TimedEntry cloud = AppPrefs.getLoginInfo();
				String username = null;
				String password = null;
				String randomKey = null;
				if (cloud != null && !TextUtils.isEmpty(cloud.getName())) {
					username = cloud.getName();
					try {
						username = Md5Hex.md5Hex(username);
					} catch (Exception e) {
						e.printStackTrace();
					}
					password = cloud.getDetail();
					randomKey = cloud.imageUrl;
					UpdateTokenUtil.username = username;
					UpdateTokenUtil.password = password;
					UpdateTokenUtil.randomKey = randomKey;
				}
			}
			// Without complete credentials no request is sent and the throttle is cleared, so a
			// later call can try again at once.
			if (username == null || password == null || randomKey == null) {
				lastUpdateTime = 0;
				return;
			}
			requestMap.put("username", username);
			requestMap.put("password", password);
			requestMap.put("randomKey", randomKey);
			YoYoClient.startRequest(ApiConfig.getToken() + "/" + XmppUtils.getRequsetJid(), requestMap, handler);
		}
	}
}
