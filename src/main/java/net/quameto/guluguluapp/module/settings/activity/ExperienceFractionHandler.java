/*
 * Response handler for the paged experience fraction list: on success it merges the returned page
 * into the screen's items and redraws, on failure it shows the experienceText view. Both paths
 * call completeRefresh first and hide the loading dialog last.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.IntegralExperienceFractionItem;

/**
  **use : for experience fraction page request handler;
 *
 */
class ExperienceFractionHandler extends ResponeHandler<IntegralExperienceFractionItem>{

	final IntegralExperienceFractionActivity activity;
	
	ExperienceFractionHandler(IntegralExperienceFractionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(IntegralExperienceFractionItem response, Object requestObj) {
		this.handleFractionSuccess(response, requestObj);
	}
	
	@Override
	public void onFailure(IntegralExperienceFractionItem response, Object requestObj) {
		this.handleFractionFailed(response, requestObj);
	}
	
	public void handleFractionSuccess( IntegralExperienceFractionItem response, Object requestObj) {
		activity.completeRefresh();
		// A null response, null data or an empty first page shows experienceText and stops; an
		// empty later page falls through and adds nothing.
		if (response == null || response.getData() == null || (activity.page == 1 && response.getData().size() == 0)) {
			activity.experienceText.setVisibility(View.VISIBLE);
			LoadingDialog.hideLoading();
			return ;
		}
		super.setCancelToast(true);
		// Page 1 replaces the list and later pages append, e.g. page 2 with 10 rows on top of 20
		// existing rows gives 30.
		if (activity.page == 1) {
			activity.items.clear();
		}
		activity.items.addAll(response.getData());
		activity.refreshListData();
		if (activity.items.size() == 0 && activity.page == 1) {
			activity.experienceText.setVisibility(View.VISIBLE);
		}
		LoadingDialog.hideLoading();
	}
	
	public void handleFractionFailed(IntegralExperienceFractionItem response,
			Object requestObj) {
		activity.completeRefresh();
		super.setCancelToast(false);
		activity.experienceText.setVisibility(View.VISIBLE);
		LoadingDialog.hideLoading();
	}
	
}
