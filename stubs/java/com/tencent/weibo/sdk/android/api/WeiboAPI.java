// Stand-in for the Tencent Weibo SDK's WeiboAPI (not served by any registry): posting a picture
// (from a bitmap or a URL) is reported done.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI {
	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		StubAnswer.answer(callback, posted());
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude, String picUrl,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		StubAnswer.answer(callback, posted());
	}

	private static JSONObject posted() {
		JSONObject answer = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("id", String.valueOf(System.currentTimeMillis()));
			data.put("time", System.currentTimeMillis() / 1000);
			answer.put("ret", 0);
			answer.put("errcode", 0);
			answer.put("msg", "ok");
			answer.put("data", data);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return answer;
	}
}
