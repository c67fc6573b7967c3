/*
 * Handles the reply to the relationship test result request. Both outcomes hide the loading
 * dialog, and a successful reply starts loading its result image.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResultResponse;
import net.quameto.guluguluapp.util.MultimediaUtil;

class FateTestResultResponseHandler extends ResponeHandler<RelationshipTestResultResponse> {

	FateTestResultResponseHandler(FateTestResultActivity activity) {
		this.activity = activity;
	}

	public void processFailure(RelationshipTestResultResponse response, Object obj) {
		LoadingDialog.hideLoading();
	}

	public void processSuccess(RelationshipTestResultResponse response, Object obj) {
		LoadingDialog.hideLoading();
		String imgId = response.getResultImg();
		// Nothing is set here directly: the load is handed the activity's imageListener along with
		// the transparent color resource.
		MultimediaUtil.loadBigImage(imgId, R.color.transparent, activity.imageListener);
	}

	@Override
	public void onFailure(RelationshipTestResultResponse response, Object obj) {
		processFailure(response, obj);
	}

	@Override
	public void onSuccess(RelationshipTestResultResponse response, Object obj) {
		processSuccess(response, obj);
	}

	final FateTestResultActivity activity;
}
