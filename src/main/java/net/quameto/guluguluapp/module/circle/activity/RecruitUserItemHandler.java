/*
 * Handles a user-item response for RecruitCentralityIndividualInfoActivityNoEditable by opening
 * CircleDetailActivity2 when the request was of type 1. The response body is not read, and
 * failures are ignored.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class RecruitUserItemHandler extends ResponeHandler<UserItem> {

	final RecruitCentralityIndividualInfoActivityNoEditable activity;

	RecruitUserItemHandler(
			RecruitCentralityIndividualInfoActivityNoEditable activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(UserItem response, Object requestObj) {
		handleUserItem(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(UserItem response, Object requestObj) {
		handleUserItemFailure(response, requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleUserItem(UserItem responseModel, Object requestObj) {
		// The type comes from the request map, not the response. A missing or non-numeric value
		// throws NumberFormatException.
		if (Integer.valueOf(getMapRequstObj(requestObj).get(
						"type")) == 1) {
			Intent intent = new Intent(activity, CircleDetailActivity2.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing CircleDetailActivity2 in the task
			// and finishes the activities above it, instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);

		}
	}

	public void handleUserItemFailure(UserItem responseModel, Object requestObj) {

	}
}
