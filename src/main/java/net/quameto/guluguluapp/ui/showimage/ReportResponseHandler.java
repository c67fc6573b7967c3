/*
 * Handles the server response to a report or favorite request. Both outcomes hide the loading
 * dialog, and only success shows a toast.
 */
package net.quameto.guluguluapp.ui.showimage;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.ToastUtil;

class ReportResponseHandler extends ResponeHandler<Response> {
	final ShowImageWindow window;
	
	ReportResponseHandler(final ShowImageWindow window) {
		super();
		this.window = window;
	}
	
	@Override
	public void onFailure(final Response result, final Object bindData) {
		// Failure passes false to setCancelToast and shows no toast of its own.
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}
	
	@Override
	public void onSuccess(final Response result, final Object bindData) {
		LoadingDialog.hideLoading();
		@SuppressWarnings("unchecked")
		final HashMap<String, Object> data = (HashMap<String, Object>) bindData;
		setCancelToast(true);
		if (data.containsKey("objectId")) {
			ToastUtil.showToast(YoYoApplication.getInstance().getString(R.string.collect_success));
		} else {
			ToastUtil.showToast(YoYoApplication.getInstance().getString(R.string.report_success));
		}
	}
}
