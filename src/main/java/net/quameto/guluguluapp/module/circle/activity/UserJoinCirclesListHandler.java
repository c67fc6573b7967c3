/*
 * Merges pages of joined circles into UserJoinCirclesActivity.joinCircles and refreshes its list.
 * Every response first calls completeRefresh. A non-empty page records its page number, calls
 * addCurrentPage and resets the footer. An empty page clears the list only when it is page 1, then
 * updates the footer.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModelList;

class UserJoinCirclesListHandler extends ResponeHandler<FriendJoinCircleModelList> {

	final UserJoinCirclesActivity activity;

	UserJoinCirclesListHandler(UserJoinCirclesActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(FriendJoinCircleModelList response, Object requestObj) {
		handleJoinCircles(response, requestObj);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFailure(FriendJoinCircleModelList response, Object requestObj) {
		handleJoinCirclesFailure(response,
				requestObj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	public void handleJoinCircles(FriendJoinCircleModelList responseModel,
			Object requestObj) {
		activity.completeRefresh();
		if (responseModel != null && responseModel.getData() != null
				&& responseModel.getData().size() != 0) {
			// Clearing only on page 1 lets pull-to-refresh replace stale rows while later pages
			// append.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.joinCircles.clear();
			}
			activity.joinCircles.addAll(responseModel.getData());
			activity.refreshListData();
			// Stores the page just loaded, for example 3, before addCurrentPage. A missing value
			// throws NumberFormatException.
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(
					requestObj).get("currentPage")));
			activity.addCurrentPage();
			activity.resetFooter();
		} else {
			if ("1".equals(getMapRequstObj(requestObj).get(
					CircleConstants.currentPageKey()))) {
				activity.joinCircles.clear();
				activity.refreshListData();
			}
			activity.updateFooterView();
		}
	}

	public void handleJoinCirclesFailure(
			FriendJoinCircleModelList responseModel, Object requestObj) {
		activity.completeRefresh();
	}

}
