/*
 * Fills UserJoinCirclesActivity.joinCircles from FriendJoinCircleModelList2 pages. A non-empty
 * page appends, replacing the list on page 1, then refreshes the list, records the page and resets
 * the footer. An empty page only updates the footer and keeps the existing rows, even on page 1.
 * Failure calls activity.complete.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModelList2;

class UserJoinCirclesPageHandler extends ResponeHandler<FriendJoinCircleModelList2> {

	final UserJoinCirclesActivity activity;

	UserJoinCirclesPageHandler(UserJoinCirclesActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(FriendJoinCircleModelList2 response, Object requestObj) {
		handleJoinCirclesPage(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(FriendJoinCircleModelList2 response, Object requestObj) {
		handleJoinCirclesPageFailure(response,
				requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleJoinCirclesPage(FriendJoinCircleModelList2 responseModel,
			Object requestObj) {
		activity.completeRefresh();
		// completeRefresh runs first, so it happens on every success, empty or not.
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.joinCircles.clear();
			}
			activity.joinCircles.addAll(responseModel.getData());
			activity.refreshListData();
			// Stores the page just loaded, for example 2, before addCurrentPage. A missing value
			// throws NumberFormatException.
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage")));
			activity.addCurrentPage();
			activity.resetFooter();
		} else {
			activity.updateFooterView();
		}
	}

	public void handleJoinCirclesPageFailure(
			FriendJoinCircleModelList2 responseModel, Object requestObj) {
		activity.complete();
	}

}
