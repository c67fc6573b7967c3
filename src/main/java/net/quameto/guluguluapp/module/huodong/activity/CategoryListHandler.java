/*
 * Loads circle categories into a CategoryListActivity from a CircleCategoryModelList response.
 * onSuccess and onFailure forward to handleResult and handleFailure, and both of these hide the
 * loading dialog. Only a non-empty success result replaces the activity's categories and
 * re-attaches its adapter.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleCategoryModelList;

class CategoryListHandler extends ResponeHandler<CircleCategoryModelList> {

	final CategoryListActivity activity;

	CategoryListHandler(CategoryListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Overrides the inherited check so it returns false in every case.
	 */
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onSuccess(CircleCategoryModelList result, Object tag) {
		handleResult(result, tag);
	}

	public void handleResult(CircleCategoryModelList result, Object tag) {
		LoadingDialog.hideLoading();
		// A null or empty payload returns here, so the categories already shown stay as they are.
		if (result == null || result.getData() == null
				|| result.getData().size() == 0) {
			return;
		}
		activity.categories.clear();
		activity.categories.addAll(result.getData());
		activity.expandableListView.setAdapter(activity.adapter);
	}

	public void handleFailure(CircleCategoryModelList result, Object tag) {
		LoadingDialog.hideLoading();
	};

	@Override
	public void onFailure(CircleCategoryModelList failure, Object tag) {
		handleFailure(failure, tag);
	}

};
