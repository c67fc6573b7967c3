// Stand-in for the Tencent Weibo SDK's UserAPI (not served by any registry): getUserInfo answers
// with a stand-in account (name, nick and picture URL) for the signed-in token.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAPI {
	static final String STUB_NAME = "stub_qweibo_user";
	static final String STUB_NICK = "测试用户";
	static final String STUB_HEAD = "http://127.0.0.1/stub/qweibo_head";

	private final AccountModel account;

	public UserAPI(AccountModel account) {
		this.account = account;
	}

	public void getUserInfo(Context context, String format, HttpCallback callback, Class<?> cls, int resultType) {
		JSONObject answer = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("name", STUB_NAME);
			data.put("nick", STUB_NICK);
			data.put("head", STUB_HEAD);
			answer.put("ret", 0);
			answer.put("errcode", 0);
			answer.put("msg", "ok");
			answer.put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StubAnswer.answer(callback, answer);
	}
}
