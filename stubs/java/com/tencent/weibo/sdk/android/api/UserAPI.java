// Stand-in for the Tencent Weibo SDK's UserAPI (not served by any registry): getUserInfo answers
// with the account the given token is signed in for (StubAccount): its name, nick, picture URL
// and openid.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI {
	private final AccountModel account;

	public UserAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * Answers locally with no network call; context, format, cls and resultType are ignored.
	 */
	public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> cls, int resultType) {
		if (!StubAccount.signedIn(account.getAccessToken())) {
			StubAnswer.answer(callback, null, "check sign error");
			return;
		}
		JSONObject data = new JSONObject();
		try {
			data.put("name", StubAccount.NAME);
			data.put("nick", StubAccount.NICK);
			data.put("head", StubAccount.HEAD);
			data.put("openid", StubAccount.openId(account.getAccessToken()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StubAnswer.answer(callback, data, null);
	}
}
