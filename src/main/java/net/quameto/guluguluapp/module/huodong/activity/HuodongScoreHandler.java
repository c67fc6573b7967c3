/*
 * Finishes an activity score submission by hiding the loading dialog in both outcomes.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class HuodongScoreHandler extends ResponeHandler<Response> {

	final HuodongScoreActivity activity;

	HuodongScoreHandler(HuodongScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Response result, Object tag) {
		LoadingDialog.hideLoading();
		// Only a response code of 1 counts as success. In that case the screen sets result code 0
		// with refresh_flag true and goes back. A null result or any other code keeps the screen
		// open and clears the toast flag.
		if (result != null && result.getCode() == 1) {
			setCancelToast(true);
			Intent intent = new Intent();
			intent.putExtra("refresh_flag", true);

			activity.setResult(0, intent);

			activity.onBackPressed();
		} else {
			setCancelToast(false);
		}
	}

	@Override
	public void onFailure(Response failure, Object tag) {
		setCancelToast(false);
		LoadingDialog.hideLoading();
	}

};
