/*
 * Tears down a signed-in session on the client. logout(context) clears the login flag, closes the
 * Cocos scene and logs out of XMPP, then routes the user: back to MainActivity with an isLoginOut
 * extra when MainActivity.isAppInForeground is false, and otherwise to LoginActivity in a fresh
 * task. requestLogout sends the server logout request and runs the local teardown at once, without
 * waiting for the reply.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LogoutHelper {
	public static void logout(Context context) {
		BaseActivity.isLoginInToAPP = false;
		try{
			// Any Throwable, Errors included, is swallowed, so a failure while closing the scene
			// never blocks the rest of the logout.
			Cocos2dxActivity.closeCocosScene();
		}catch (Throwable e){
			// ignored
		}
		XmppUtils.loginOut();
		boolean isLoggedIn = !MainActivity.isAppInForeground;
		if (isLoggedIn) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("isLoginOut", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("fromPageType", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}
	
	public static void requestLogout(boolean cancelHeartbeat) {
		YoYoClient.startRequest(ApiConfig.logout(), new Request(),
				true, new LogoutResponseHandler());
		
		finishLogout(cancelHeartbeat);
	}
	
	private static void finishLogout(boolean cancelHeartbeat) {
		// true only logs out of XMPP; false also exits XMPP and stops the app service, and both
		// paths then clear the stored kick message.
		if (cancelHeartbeat) {
			XmppUtils.loginOut();
		} else {
			XmppUtils.exit(false);
			YoYoApplication app = YoYoApplication.getInstance();
			app.stopYoYoService();
		}
		
		YoYoApplication.clearKickMessage();
	}
}
