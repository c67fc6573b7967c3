// Stand-in for the QQ connect SDK's Tencent (not served by any registry): a sign-in and share
// service. login() signs in a stand-in account and shareToQQ() reports the share done; both answer
// through the listener passed in, on the main looper, with the JSON fields the QQ service returns.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	static final String STUB_OPENID = "STUBQQOPENID0000000000000000001";
	static final String STUB_ACCESS_TOKEN = "STUBQQACCESSTOKEN00000000000001";
	static final long STUB_EXPIRES_IN = 7776000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String openId;
	private String accessToken;
	private String expiresIn;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	/**
	 * Signs the fixed stub account in at once, without the sign-in screen the QQ SDK shows, and
	 * only ever reports success through onComplete, never onError or onCancel.
	 */
	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
			answer.put("openid", STUB_OPENID);
			answer.put("access_token", STUB_ACCESS_TOKEN);
			answer.put("expires_in", STUB_EXPIRES_IN);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		openId = STUB_OPENID;
		accessToken = STUB_ACCESS_TOKEN;
		expiresIn = String.valueOf(STUB_EXPIRES_IN);
		complete(listener, answer);
		return 0;
	}

	/**
	 * Nothing is shared: params are ignored and success is always reported.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret", 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		complete(listener, answer);
	}

	private void complete(final IUiListener listener, final Object answer) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(answer);
			}
		});
	}
}
