/*
 * Message handler for the group-buying payment result: a what of 1 opens the member introduce
 * screen, any other value toasts the pay_fail text, and the loading dialog is hidden in both
 * cases.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * use for purchase Groupbuying.
 * 
 * 
 */
class GroupbuyingPayHandler extends Handler {

	final GroupbuyingPurchaseIntroduceActivity activity;

	GroupbuyingPayHandler(GroupbuyingPurchaseIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 1 means the payment succeeded
		if (msg.what == 1) {
			LoadingDialog.hideLoading();
			Intent intent = new Intent(activity, MemberIntroduceActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing MemberIntroduceActivity in the task and
			// removes the screens above it instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		} else {
			ToastUtil.showToast(activity.getString(R.string.pay_fail));
		}
		LoadingDialog.hideLoading();
	}

}
