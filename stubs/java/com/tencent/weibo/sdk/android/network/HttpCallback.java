// Stand-in for the Tencent Weibo SDK's HttpCallback (not served by any registry).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
