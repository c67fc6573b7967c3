/*
 * Handles a response carrying a single join applicant for PrivateCircleJoininApplyActivity. A
 * non-null applicant replaces the whole applicants list and advances the page. A null one leaves
 * the list as is, shows the empty view if it is already empty and updates the footer. Failure only
 * ends the refresh.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModel;
import net.quameto.guluguluapp.util.ScreenUtils;

class PrivateCircleJoininApplySingleResponseHandler extends ResponeHandler<ApplyJoinToPrivateCircleUserModel> {
	final PrivateCircleJoininApplyActivity activity;

	PrivateCircleJoininApplySingleResponseHandler(PrivateCircleJoininApplyActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleApplyJoinSingle(ApplyJoinToPrivateCircleUserModel friend, Object requestObj) {
		activity.completeRefresh();
		if (friend == null) {
			if (activity.applicants.size() == 0) {
				activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
			}
			activity.updateFooterView();
		} else {
			// The list is cleared whatever page was requested, so the single applicant becomes the
			// only row shown.
			activity.applicants.clear();
			activity.applicants.add(friend);
			activity.refreshListData();
			// Uses the same store-then-increment page tracking as the list handler, based on the
			// request's currentPage.
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			activity.addCurrentPage();
		}
	}

	public void handleApplyJoinSingleError(ApplyJoinToPrivateCircleUserModel friend, Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(ApplyJoinToPrivateCircleUserModel response, Object requestObj) {
		handleApplyJoinSingleError(response, requestObj);
	}

	@Override
	public void onSuccess(ApplyJoinToPrivateCircleUserModel response, Object requestObj) {
		handleApplyJoinSingle(response, requestObj);
	}
}
