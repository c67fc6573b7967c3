// Stand-in for the WeChat app behind the WeChat SDK (not served by any registry). It acts as an
// installed WeChat that accepts every share: sendReq answers "done" (ERR_OK) the way WeChat does,
// by starting the app's <package>.wxapi.WXEntryActivity with the response in the intent, on the
// main looper; handleIntent then hands that response to the app's event handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

final class StubWXAPI implements IWXAPI {
	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	StubWXAPI(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean openWXApp() {
		return true;
	}

	/**
	 * Any non-null request is accepted and later answered with ERR_OK, unlike the WeChat SDK,
	 * which hands the request to the WeChat app and can get back a cancel or denial.
	 */
	@Override
	public boolean sendReq(BaseReq req) {
		if (req == null) {
			return false;
		}
		final String transaction = req.transaction;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
				intent.putExtra(EXTRA_TRANSACTION, transaction);
				context.startActivity(intent);
			}
		});
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		if (intent == null || eventHandler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		eventHandler.onResp(resp);
		return true;
	}
}
