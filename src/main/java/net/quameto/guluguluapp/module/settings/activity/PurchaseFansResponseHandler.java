/*
 * On success it sets CircleConstants.isLoading, toasts, broadcasts the liangnoChangedAction and
 * returns to SelectFanLiangActivity; on failure it toasts the go_and_get_no text.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Handles the response of a fan lianghao purchase request.
 */
class PurchaseFansResponseHandler extends ResponeHandler<Response>{

	final FansLianghaoSettleAccounts accounts;
	
	PurchaseFansResponseHandler(FansLianghaoSettleAccounts accounts) {
		this.accounts = accounts;
	}
	
	@Override
	public void onSuccess(Response response, Object requestObj) {
		super.setCancelToast(true);
		// A null response stops without toast, broadcast or navigation.
		if (response == null) {
			return;
		}
		CircleConstants.isLoading=true;
		ToastUtil.showToast(accounts.getString(R.string.go_and_get_ok));
		BroadcastUtil.sendBroadcast(accounts,CircleConstants.liangnoChangedAction());
		
		Intent intent = new Intent(accounts,SelectFanLiangActivity.class);
		// If a SelectFanLiangActivity is already in the task, CLEAR_TOP with SINGLE_TOP reuses it
		// and removes the screens above it; otherwise a new one starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
		accounts.startActivity(intent);
	}

	@Override
	public void onFailure(Response response, Object requestObj) {
		super.setCancelToast(false);
		ToastUtil.showToast(accounts.getString(R.string.go_and_get_no));
	}

}
