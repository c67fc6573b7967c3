/*
 * Passes the returned applicant info to
 * RecruitCentralityIndividualInfoActivityNoEditable.showUserInfo. A null model hides the image
 * grid instead, and the failure callback does nothing.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.ApplyHostUserInfoModel;

class RecruitHostInfoHandler extends ResponeHandler<ApplyHostUserInfoModel> {

	final RecruitCentralityIndividualInfoActivityNoEditable activity;

	RecruitHostInfoHandler(
			RecruitCentralityIndividualInfoActivityNoEditable activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ApplyHostUserInfoModel response, Object requestObj) {
		handleHostInfo(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(ApplyHostUserInfoModel response, Object requestObj) {
		handleHostInfoFailure(response, requestObj);
	}

	public void handleHostInfo(ApplyHostUserInfoModel responseModel,
			Object requestObj) {
		// A null model only hides imageGrid, and the other views keep whatever they already show.
		if (responseModel == null) {
			activity.imageGrid.setVisibility(View.GONE);
		} else {
			activity.showUserInfo(responseModel);
		}
	}

	public void handleHostInfoFailure(ApplyHostUserInfoModel responseModel,
			Object requestObj) {
	}
}
