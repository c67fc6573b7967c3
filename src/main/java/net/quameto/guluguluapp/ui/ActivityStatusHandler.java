/*
 * Receives the result of an activity-status request made for ActivityBottomView. Success and
 * failure both hide the shared loading dialog first. On success a message is then chosen by the
 * status type.
 */
package net.quameto.guluguluapp.ui;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ToastUtil;

class ActivityStatusHandler extends ResponeHandler<ActivityStatus> {
	final ActivityBottomView bottomView;

	ActivityStatusHandler(ActivityBottomView bottomView) {
		super();
		this.bottomView = bottomView;
	}

	public void handleStatus(ActivityStatus status, Object obj) {
		LoadingDialog.hideLoading();
		// Type 0 and every type other than 1 open the view's confirm dialog, each with its own
		// text; type 1 only shows a toast.
		if (status.type == 0) {
			bottomView.showConfirmDialog(bottomView.getResources().getString(R.string.toast_activity_status0), 0);
			return;
		} else {
			if (status.type == 1) {
				ToastUtil.showToast(bottomView.getResources().getString(R.string.huodong_must_complete_before_close));
				return;
			} else {
				bottomView.showConfirmDialog(bottomView.getResources().getString(R.string.toast_activity_status2), 0);
				return;
			}
		}
	}

	/**
	 * Failure only hides the loading dialog and shows nothing to the user.
	 */
	public void handleFailure(ActivityStatus status, Object obj) {
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	/**
	 * The response for this request is assumed to always be an ActivityStatus.
	 */
	@Override
	public void onFailure(ActivityStatus response, Object obj) {
		handleFailure(response, obj);
	}

	@Override
	public void onSuccess(ActivityStatus response, Object obj) {
		handleStatus(response, obj);
	}
}
