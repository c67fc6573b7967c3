// Stand-in for the Tencent Weibo SDK's WeiboAPI (not served by any registry): a post with a
// picture (a bitmap or a URL) is kept for the signed-in account (StubAccount) and answered with its
// id and time; a post with no token signed in, no text or no picture is refused.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboAPI {
	/** The texts posted, in order. */
	static final List<String> posts = new ArrayList<String>();

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/**
	 * Nothing reaches the service: the text is only kept in posts, and the picture, location,
	 * flags, format, cls and resultType are ignored.
	 */
	public void addPic(Context context, String content, String format, double longitude, double latitude, Bitmap pic,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		post(content, pic != null, callback);
	}

	public void addPicUrl(Context context, String content, String format, double longitude, double latitude, String picUrl,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> cls, int resultType) {
		post(content, !TextUtils.isEmpty(picUrl), callback);
	}

	private void post(String content, boolean hasPicture, HttpCallback callback) {
		if (!StubAccount.signedIn(account.getAccessToken())) {
			StubAnswer.answer(callback, null, "check sign error");
			return;
		}
		if (TextUtils.isEmpty(content) || !hasPicture) {
			StubAnswer.answer(callback, null, "content or pic is empty");
			return;
		}
		JSONObject data = new JSONObject();
		synchronized (posts) {
			posts.add(content);
			try {
				data.put("id", String.valueOf(posts.size()));
				data.put("time", System.currentTimeMillis() / 1000);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		StubAnswer.answer(callback, data, null);
	}
}
