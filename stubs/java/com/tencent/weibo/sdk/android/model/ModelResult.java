// Stand-in for the Tencent Weibo SDK's ModelResult (not served by any registry): the outcome of an
// API call and its answer object.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;
	private Object obj;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
