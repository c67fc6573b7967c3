/*
 * Message handler for the payment result of a fan lianghao purchase: a what of 1 opens
 * SelectFanLiangActivity, toasts success and sets CircleConstants.isLoading; any other value
 * toasts pay_fail.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;

class PurchaseResultHandler extends Handler{

	final FansLianghaoSettleAccounts accounts;
	
	PurchaseResultHandler(FansLianghaoSettleAccounts accounts) {
		this.accounts = accounts;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 1 means the payment succeeded
		if (msg.what == 1) {
			ActivityLauncher.startActivityOptionallyFinish(accounts, SelectFanLiangActivity.class, true);
			ToastUtil.showToast(accounts.getString(R.string.purchase_success));
			CircleConstants.isLoading=true;
		} else {
			ToastUtil.showToast(accounts.getString(R.string.pay_fail));
		}
		// The loading dialog is hidden in both cases.
		LoadingDialog.hideLoading();
	}
}
