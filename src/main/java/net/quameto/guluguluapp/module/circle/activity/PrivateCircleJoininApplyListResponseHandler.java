/*
 * Applies paged join applications for a private circle to PrivateCircleJoininApplyActivity. Both
 * outcomes end the refresh first. A non-empty page is merged into applicants, the list is
 * refreshed and the page advanced. An empty page clears data only for page 1, shows the empty view
 * if nothing remains, and updates the footer.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModelList;
import net.quameto.guluguluapp.util.ScreenUtils;

class PrivateCircleJoininApplyListResponseHandler extends ResponeHandler<ApplyJoinToPrivateCircleUserModelList> {
	final PrivateCircleJoininApplyActivity activity;

	PrivateCircleJoininApplyListResponseHandler(PrivateCircleJoininApplyActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleApplyJoinList(ApplyJoinToPrivateCircleUserModelList applyList, Object requestObj) {
		activity.completeRefresh();
		if (applyList != null && applyList.getData() != null && applyList.getData().size() != 0) {
			// Page 1 replaces existing applicants; later pages append.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.applicants.clear();
			}
			activity.applicants.addAll(applyList.getData());
			activity.refreshListData();
			// Stores the loaded page and then increments it for the next request; the request's
			// currentPage must be numeric.
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			activity.addCurrentPage();
			if (activity.applicants.size() == 0) {
				activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
			}
		} else {
			// An empty page-1 answer clears earlier applicants and redraws the list; an empty
			// later page keeps them.
			if ("1".equals(getMapRequstObj(requestObj).get(CircleConstants.currentPageKey()))) {
				activity.applicants.clear();
				activity.refreshListData();
			}

			if (activity.applicants.size() == 0) {
				activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
			}
			// The footer is updated here when the response brought no applicants and the page was
			// not advanced.
			activity.updateFooterView();
		}
	}

	public void handleApplyJoinListError(ApplyJoinToPrivateCircleUserModelList applyList, Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(ApplyJoinToPrivateCircleUserModelList response, Object requestObj) {
		handleApplyJoinListError(response, requestObj);
	}

	@Override
	public void onSuccess(ApplyJoinToPrivateCircleUserModelList response, Object requestObj) {
		handleApplyJoinList(response, requestObj);
	}
}
