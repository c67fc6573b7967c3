// Stand-in for the Tencent Weibo service behind the SDK's API classes (not served by any registry):
// it answers a call through the caller's HttpCallback, on the main looper, with a ModelResult
// holding the JSON object the service would return; a call whose token is not signed in
// (StubAccount) is answered as failed, with the service's error fields.
package com.tencent.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class StubAnswer {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private StubAnswer() {
	}

	/** Answers with the data, or with the error when it is not null. */
	static void answer(final HttpCallback callback, JSONObject data, String error) {
		if (callback == null) {
			return;
		}
		JSONObject answer = new JSONObject();
		try {
			answer.put("ret", error == null ? 0 : 3);
			answer.put("errcode", error == null ? 0 : 1);
			answer.put("msg", error == null ? "ok" : error);
			answer.put("data", error == null ? data : JSONObject.NULL);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		final ModelResult result = new ModelResult();
		result.setSuccess(error == null);
		result.setObj(answer);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
