/*
 * Handles the paged list of circles the user manages, loading them into manageCircles on
 * MyManageCirclesActivity. Both outcomes end the refresh first. On success it replaces or appends
 * the data, refreshes the list, empty state and footer, then records the page and advances it.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModelList;

class MyManageCirclesResponseHandler extends ResponeHandler<MyManageCirclesModelList> {
	final MyManageCirclesActivity activity;

	MyManageCirclesResponseHandler(MyManageCirclesActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMyCircles(MyManageCirclesModelList circleList, Object requestObj) {
		activity.completeRefresh();
		if (circleList != null) {
			String currentPage = getMapRequstObj(requestObj).get(CircleConstants.currentPageKey());
			// Only a page-1 request clears the list, so a refresh from the top replaces the data
			// and later pages append.
			if ("1".equals(currentPage)) {
				activity.manageCircles.clear();
			}
			if (circleList.getData() != null) {
				activity.manageCircles.addAll(circleList.getData());
			}
			activity.refreshListData();
			// Whether tips show in the empty state follows the server's flag, not the list size
			// computed here.
			activity.updateEmptyState(circleList.getIsShowTips());
			activity.updateFooterView();
			// The page just loaded is stored and then incremented, so the next request asks for
			// currentPage plus one; currentPage must be numeric.
			activity.setCurrentPage(Integer.valueOf(currentPage).intValue());
			activity.addCurrentPage();
		}
	}

	public void handleMyCirclesError(MyManageCirclesModelList circleList, Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(MyManageCirclesModelList response, Object requestObj) {
		handleMyCirclesError(response, requestObj);
	}

	@Override
	public void onSuccess(MyManageCirclesModelList response, Object requestObj) {
		handleMyCircles(response, requestObj);
	}
}
