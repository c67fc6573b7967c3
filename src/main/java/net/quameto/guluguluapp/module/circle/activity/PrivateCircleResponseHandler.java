/*
 * Applies the paged private-circle list to PrivateCircleActivity's circles, ending the refresh
 * first on every response. A non-empty page is merged and the list refreshed, the page is recorded
 * then advanced, and the footer updated. An empty page clears the list only for page 1 and shows
 * the no-private-circle message if nothing remains.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModelList;

class PrivateCircleResponseHandler extends ResponeHandler<PrivateCircleModelList> {
	final PrivateCircleActivity activity;

	PrivateCircleResponseHandler(PrivateCircleActivity activity) {
		super();
		this.activity = activity;
	}

	public void handlePrivateCircles(PrivateCircleModelList circleList, Object requestObj) {
		activity.completeRefresh();
		if (circleList != null && circleList.getData() != null && circleList.getData().size() != 0) {
			// Page 1 replaces the existing circles; later pages append.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.circles.clear();
			}
			activity.circles.addAll(circleList.getData());
			activity.refreshListData();
			activity.setCurrentPage(Integer.valueOf(getMapRequstObj(requestObj).get("currentPage")).intValue());
			activity.addCurrentPage();
			activity.updateFooterView();
		} else {
			// An empty page-1 answer clears earlier circles and redraws the list; an empty later
			// page leaves them in place.
			if ("1".equals(getMapRequstObj(requestObj).get("currentPage"))) {
				activity.circles.clear();
				activity.refreshListData();
			}

			// Because an empty later page keeps earlier circles, the empty message appears only
			// when the list has no entries at all.
			if (activity.circles.size() == 0) {
				activity.showEmptyView(activity.getString(R.string.you_no_private_gulu), R.style.a36_99, (int) activity.getDimension(R.dimen.a_150));
			}
		}
	}

	public void handlePrivateCirclesError(PrivateCircleModelList circleList, Object requestObj) {
		activity.completeRefresh();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(PrivateCircleModelList response, Object requestObj) {
		handlePrivateCirclesError(response, requestObj);
	}

	@Override
	public void onSuccess(PrivateCircleModelList response, Object requestObj) {
		handlePrivateCircles(response, requestObj);
	}
}
