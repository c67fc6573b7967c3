// Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry): a sign-in service
// that signs in a stand-in account at once. authorize() answers through the listener passed in, on
// the main looper, with the Bundle fields the Weibo service returns; the account's uid is numeric,
// as the real one is.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	static final String STUB_UID = "1000000001";
	static final String STUB_ACCESS_TOKEN = "2.00STUBSINAACCESSTOKEN0000001";
	static final String STUB_EXPIRES_IN = "157679999";
	static final String STUB_USER_NAME = "测试用户";

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Both arguments are ignored; the SDK uses them to start sign-in with the app key.
	 */
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(final WeiboAuthListener listener) {
		if (listener == null) {
			return;
		}
		final Bundle values = new Bundle();
		values.putString("uid", STUB_UID);
		values.putString("access_token", STUB_ACCESS_TOKEN);
		values.putString("expires_in", STUB_EXPIRES_IN);
		values.putString("userName", STUB_USER_NAME);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// The stand-in answers in authorize() itself; no activity result carries the sign-in.
	}
}
