/*
 * Reacts to the outcome of room creation on the traversing screen. A success runs the base success
 * handling and then closes the screen. A failure either closes the screen or offers a retry.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;
import net.quameto.guluguluapp.util.ToastUtil;

class TraversingRoomCreateCallback extends CreateRoomUtil {

	final AddFriendByTraversingActivity activity;

	TraversingRoomCreateCallback(AddFriendByTraversingActivity activity, Activity hostActivity, boolean displayLoading) {
		super(hostActivity, displayLoading);
		this.activity = activity;
	}

	@Override
	public void onFailure(boolean canRetry, boolean exist, String reason) {
		LoadingDialog.hideLoading();
		// The retry dialog appears only when the failure is retryable and the room does not exist.
		// For example, canRetry false or exist true toasts the reason, if there is one, and
		// finishes.
		if (!canRetry || exist) {
			if (reason != null) {
				ToastUtil.showToast(reason);
			}
			activity.finish();
		}
		else {
			activity.showRetryDialog();
		}
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		activity.finish();
	}
}
