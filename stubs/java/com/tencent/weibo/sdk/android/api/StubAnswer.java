// Stand-in for the Tencent Weibo service behind the SDK's API classes (not served by any
// registry): it answers a call successfully through the caller's HttpCallback, on the main looper,
// with a ModelResult holding the JSON object the service would return.
package com.tencent.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import org.json.JSONObject;

final class StubAnswer {
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private StubAnswer() {
	}

	static void answer(final HttpCallback callback, JSONObject answer) {
		if (callback == null) {
			return;
		}
		final ModelResult result = new ModelResult();
		result.setSuccess(true);
		result.setObj(answer);
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
