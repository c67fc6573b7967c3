/*
 * Handles paged member search replies for CircleMemberListActivity. Both outcomes first end the
 * pull indicator. A success merges the page into searchResults, records the last row's bigintTime
 * as refreshTime and bumps currentPage. A failure shows the server message, or a fallback toast.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberModelList;
import net.quameto.guluguluapp.util.ToastUtil;

class CircleMemberLoadMoreHandler extends ResponeHandler<CircleMemberModelList>{
	final CircleMemberListActivity activity;
	
	CircleMemberLoadMoreHandler(CircleMemberListActivity activity) {
		this.activity = activity;
	}

	public void handleSuccess(CircleMemberModelList response,
			Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();

		if (response != null) {
			// The first page replaces the results; later pages append to them.
			if (activity.isFirstPage(getMapRequstObj(requestObj))) {
				activity.searchResults.clear();
			}

			if (response.getData() != null && response.getData().size() > 0) {
				activity.searchResults.addAll(response.getData());
			}
			
			activity.searchAdapter.notifyDataSetChanged();
			if (activity.searchResults.size() > 0) {
				// Taken from the last row: if that row's bigintTime is 1500, refreshTime becomes
				// 1500. An empty list resets it to 0.
				activity.refreshTime = activity.searchResults.get(activity.searchResults.size() - 1)
						.bigintTime;
			} else {
				activity.refreshTime = 0;
			}

			// currentPage grows on every non-null reply, even one with no rows.
			activity.currentPage++;
			activity.updateFooterView();
		}
	}

	public void handleFailure(CircleMemberModelList response,
			Object requestObj) {
		activity.searchBar.refreshListView.onRefreshComplete();
		// A missing or empty server message falls back to the server-busy string resource.
		if (response != null && !TextUtils.isEmpty(response.getMsg())) {
			ToastUtil.showToast(response.getMsg());
		} else {
			ToastUtil.showToast(R.string.server_busy_toast);
		}
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(CircleMemberModelList response, Object requestObj) {
		handleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(CircleMemberModelList response, Object requestObj) {
		handleSuccess(response, requestObj);
	}

}
