/*
 * Merges pages of public circles into PublicCircleActivity.circleModels and rebuilds the grouped
 * expandable list from the whole accumulated list. Both callbacks hide the loading dialog and call
 * onLoadComplete. An empty or null page changes nothing, so the data from earlier pages stays on
 * screen.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.adapter.PublicCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModelList;

class PublicCircleListHandler extends ResponeHandler<PublicCircleModelList> {

	final PublicCircleActivity activity;

	PublicCircleListHandler(PublicCircleActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(PublicCircleModelList response, Object requestObj) {
		handlePublicCircleList(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(PublicCircleModelList response, Object requestObj) {
		handlePublicCircleListFailure(response,
				requestObj);
	}

	public void handlePublicCircleList(PublicCircleModelList responseModel,
			Object requestObj) {
		LoadingDialog.hideLoading();
		activity.onLoadComplete();
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {

			if ("1".equals(getMapRequstObj(requestObj).get(
					CircleConstants.currentPageKey()))) {
				activity.circleModels.clear();
			}
			activity.circleModels.addAll(responseModel.getData());

			// updateEmptyView runs after circleModels already holds the new rows.
			activity.updateEmptyView();

			((PublicCircleAdapter) activity.getAdapter())
					.initGroups(activity.circleModels);
			// initGroups is given the full accumulated list, not just this page, so every page
			// rebuilds the groups. This loop then expands each group so that none starts
			// collapsed.
			for (int i = 0; i < activity.getAdapter().getGroupSize(); i++) {
				activity.getExpandableListView().expandGroup(i);
			}
			// Stores the page just loaded as the request gave it, for example 2, with no increment
			// here. A missing key throws NumberFormatException.
			activity.setPageIndex(Integer.valueOf(getMapRequstObj(
					requestObj).get(CircleConstants.currentPageKey())));
			activity.notifyDataChanged();
		}
	}

	public void handlePublicCircleListFailure(
			PublicCircleModelList responseModel, Object requestObj) {
		activity.onLoadComplete();
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
