/*
 * Applies a fetched activity detail to a HuodongManagerActivity. handleResult stores the response
 * and its sign-up type on the activity, redraws the detail and tabs, and hides the loading dialog.
 * onFailure only hides the dialog and clears the inherited toast flag.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;

class HuodongByIdHandler extends ResponeHandler<HuodongByIdRespone> {

	final HuodongManagerActivity activity;

	HuodongByIdHandler(HuodongManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HuodongByIdRespone result, Object tag) {
		handleResult(result, tag);
	}

	public void handleResult(HuodongByIdRespone result, Object tag) {
		setCancelToast(true);
		activity.detail = result;

		activity.signUpType = activity.detail.getSignUpType();

		activity.applyDetail(activity.detail);
		activity.setupTabs(activity.status);
		LoadingDialog.hideLoading();
		// isExpand and circleId are assigned after applyDetail and setupTabs, so those two calls
		// still see the values from before this response.
		activity.isExpand = result.getIsExpand();
		activity.circleId = result.getCircleId();
		// signUpType is also read by HuodongManagerActionClickListener to choose which menu to
		// open.
		if (activity.signUpType != 2) {
			activity.titleBar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
		}
	}

	public void handleFailure(HuodongByIdRespone result, Object tag) {
		LoadingDialog.hideLoading();
		setCancelToast(false);
	};

	@Override
	public void onFailure(HuodongByIdRespone failure, Object tag) {
		handleFailure(failure, tag);
	}

};
