/*
 * Response handler for the honour member prompt info; it fills the same nickname and secondaryId
 * fields and layout as the member info handler, so if both run on one screen the one that
 * completes last decides what is shown.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.GetPromptInfoItem;

/**
 * Handles the honour member prompt info response.
 */
class HonourPromptHandler extends ResponeHandler<GetPromptInfoItem> {
	final HonourMemberSucceedActivity activity;

	HonourPromptHandler(HonourMemberSucceedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(GetPromptInfoItem response, Object requestObj) {
		this.handlePromptSuccess(response, requestObj);
	}

	@Override
	public void onFailure(GetPromptInfoItem response, Object requestObj) {
		this.handlePromptFailed(response, requestObj);
	}

	public void handlePromptSuccess(GetPromptInfoItem response, Object requestObj) {
		super.setCancelToast(true);
		// Concatenating "" turns null fields into the text "null".
		activity.nickname = response.getNickName() + "";
		activity.secondaryId = response.getContent() + "";
		activity.showLabeledText(activity.nickname, activity.secondaryId);
		activity.layout.setVisibility(View.VISIBLE);
		LoadingDialog.hideLoading();
	}

	public void handlePromptFailed(GetPromptInfoItem response, Object requestObj) {
		// Failure only clears the loading dialog; the layout keeps whatever visibility it had.
		super.setCancelToast(false);
		LoadingDialog.hideLoading();
	}

}
