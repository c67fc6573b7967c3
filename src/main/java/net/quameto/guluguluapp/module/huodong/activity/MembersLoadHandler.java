/*
 * Applies a member-list response to the activity. Both callbacks stop the refresh indicators and
 * clear isLoadMore and isRefreshing, which reopens the refresh listener's guard. A non-empty
 * success either replaces members, when the request had no bigintTime, or appends to them, and
 * records the last member's time as the next load cursor. An empty or missing list changes no
 * data.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.response.ViewMembersResponse;

class MembersLoadHandler extends ResponeHandler<ViewMembersResponse> {

	final MembersActivity activity;

	MembersLoadHandler(MembersActivity activity) {
		this.activity = activity;
	}

	public void handleSuccess(ViewMembersResponse response, Object tag) {
		// Stops the search bar's own list indicator unconditionally.
		activity.searchBar.refreshListView.onRefreshComplete();
		activity.isLoadMore = false;
		// The loading dialog is hidden only when refreshListView exists.
		if (activity.refreshListView != null) {
			LoadingDialog.hideLoading();
			activity.refreshListView.onRefreshComplete();
			activity.isRefreshing = false;
		}
		if (response != null && response.getList() != null && response.getList().size() != 0) {
			// An empty bigintTime in the request parameters found by the tag marks a first-page
			// load, so old members are dropped. A set value means a next page, which is appended.
			if (TextUtils.isEmpty((CharSequence) getMapRequstObj(tag).get("bigintTime"))) {
				activity.members.clear();
			}
			activity.members.addAll(response.getList());
			// Re-attaches the adapter before notifying, so the bar's list shows members.
			activity.searchBar.setAdapter(activity.secondaryAdapter);
			activity.secondaryAdapter.notifyDataSetChanged();
			// The last member's bigintTime becomes the cursor for the next page.
			if (activity.members.size() > 0)
				activity.loadMoreTime = activity.members.get(activity.members.size() - 1).getBigintTime();
			else
				activity.loadMoreTime = null;
			activity.searchBar.updateFooterViewHeight();

		} else {
			// The data is unchanged here, but the adapter is still notified.
			activity.secondaryAdapter.notifyDataSetChanged();
		}
	}

	public void handleFailure(ViewMembersResponse response, Object tag) {
		// The search bar's indicator is stopped only when a load-more was running, whereas success
		// stops it every time.
		if (activity.isLoadMore && activity.searchBar != null)
			activity.searchBar.refreshListView.onRefreshComplete();
		activity.isLoadMore = false;
		if (activity.refreshListView != null)
			activity.refreshListView.onRefreshComplete();
		activity.isRefreshing = false;
	}

	@Override
	public void onFailure(ViewMembersResponse response, Object tag) {
		handleFailure(response, tag);
	}

	@Override
	public void onSuccess(ViewMembersResponse response, Object tag) {
		handleSuccess(response, tag);
	}
}
