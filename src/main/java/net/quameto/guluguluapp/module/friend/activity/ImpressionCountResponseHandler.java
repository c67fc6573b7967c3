/*
 * Fills the four right-hand counters of ImpressionActivity from an impression-count response,
 * hiding the loading dialog on both success and failure.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.MyImpressionCount;

class ImpressionCountResponseHandler extends ResponeHandler<MyImpressionCount> {
	final ImpressionActivity activity;
	ImpressionCountResponseHandler(ImpressionActivity activity){
		this.activity = activity;
	}
	public void handleSuccess(MyImpressionCount response, Object requestObj) {
		LoadingDialog.hideLoading();
		// Only code 1 counts as a valid result; any other code or a null response leaves the
		// counters with their earlier text. Example: a total of 12 shows as "12人" in row 0, and
		// rows 1 to 3 get the added, untreated and expired counts in the same form.
		if (response != null && response.getCode() == 1) {
			activity.getRightTextView(0).setText(response.getTotalImpressionCount() + "人");
			activity.getRightTextView(1).setText(response.getAddedImpressionCount() + "人");
			activity.getRightTextView(2).setText(response.getUntreatedImpressionCount() + "人");
			activity.getRightTextView(3).setText(response.getExpiredImpressionCount() + "人");
		}
	}

	public void handleFailure(MyImpressionCount response, Object requestObj) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onFailure(MyImpressionCount response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(MyImpressionCount response, Object requestObj) {
		handleSuccess(response, requestObj);
	}
}
