/*
 * Shows the results of the visitor nickname search in a lazily created adapter on the search bar.
 * Paging uses the bigintTime of the last item received, stored in searchBigintTime. A request
 * without a bigintTime parameter starts a fresh list. On failure the activity's load counter is
 * rolled back so the next pull-up asks for the same page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.UserItemFollowAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;

class VisitorBigintListHandler extends UserListResponseHandler {

	final VisitorActivity activity;

	VisitorBigintListHandler(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(UserListResponse failureResponse, Object rawData) {
		activity.searchBar.refreshListView.onRefreshComplete();
		// Never goes below 0.
		if (activity.loadCount > 0) {
			activity.loadCount--;
		}
	}

	@Override
	public void onSuccess(UserListResponse response, Object rawData) {
		super.onSuccess(response, rawData);
		activity.searchBar.refreshListView.onRefreshComplete();
		if (response != null && response.getCode() == 1) {
			// An absent bigintTime marks a new search, so the old items are cleared instead of
			// appended to.
			String search = getMapRequstObj(rawData).get("bigintTime");
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new UserItemFollowAdapter(true);
				activity.searchBar.setAdapter(activity.searchAdapter);
			}
			List<UserItem> currentItems = activity.searchAdapter.getItems();
			if (currentItems == null) {
				currentItems = new ArrayList<UserItem>();
			}
			if (search == null) {
				currentItems.clear();
			}
			List<UserItem> items = response.getData();
			if (items != null && items.size() != 0) {
				// The last item's time becomes the cursor for the next page. An empty page keeps
				// the old cursor.
				activity.searchBigintTime = items.get(items.size() - 1).getBigintTime();
				currentItems.addAll(items);
			}
			activity.searchAdapter.setItems(currentItems);
		}
	}
}
