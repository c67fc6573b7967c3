/*
 * Merges pages of circles into ShareToCircleActivity.circles. Both callbacks call completeRefresh
 * first. Page 1 replaces the list and later pages append. An empty page clears the list only when
 * it is page 1, and otherwise just updates the footer. isCancelToast returns true here.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModelList2;

class ShareCircleListHandler extends ResponeHandler<FriendJoinCircleModelList2> {

	final ShareToCircleActivity activity;

	ShareCircleListHandler(ShareToCircleActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(FriendJoinCircleModelList2 response, Object requestObj) {
		handleShareCircles(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(FriendJoinCircleModelList2 response, Object requestObj) {
		handleShareCirclesFailure(response,
				requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	public void handleShareCircles(FriendJoinCircleModelList2 responseModel,
			Object requestObj) {
		activity.completeRefresh();
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {
			if ("1".equals(getMapRequstObj(requestObj).get(
					CircleConstants.currentPageKey()))) {
				activity.circles.clear();
			}
			activity.circles.addAll(responseModel.getData());
			activity.refreshListData();
			// setCurrentPage stores the page just loaded, for example 2, before addCurrentPage is
			// called. A missing value throws NumberFormatException.
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage")));
			activity.addCurrentPage();
		} else {
			if ("1".equals(getMapRequstObj(requestObj).get(
					CircleConstants.currentPageKey()))) {
				activity.circles.clear();
				activity.refreshListData();
			}
			// On an empty page the footer is updated whatever the page number, after any clear.
			activity.updateFooterView();
		}
	}

	public void handleShareCirclesFailure(
			FriendJoinCircleModelList2 responseModel, Object requestObj) {
		activity.completeRefresh();
	}

}
