/*
 * Loads pages of the visitor list, which are keyed by the currentPage request parameter. Page 1
 * replaces the adapter's items and later pages append. The last item's bigintTime is kept as a
 * cursor. On failure the page index is rolled back, the refresh spinner is stopped, and the empty
 * view is rebound.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;

class VisitorFirstPageHandler extends UserListResponseHandler {

	final VisitorActivity activity;

	VisitorFirstPageHandler(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(UserListResponse failureResponse, Object rawData) {
		// Never goes below 0, so a failed first load stays at 0.
		if (activity.pageIndex > 0) {
			activity.pageIndex--;
		}
		activity.refreshListView.onRefreshComplete();
		activity.bindEmptyView();
	}

	@Override
	public void onSuccess(UserListResponse response, Object rawData) {
		// The title, the refresh state and the empty view are handled before the code check, so
		// they update even for an error code.
		super.onSuccess(response, rawData);
		activity.updateTitle();
		activity.refreshListView.onRefreshComplete();
		activity.bindEmptyView();
		if (response != null && response.getCode() == 1) {
			String page = getMapRequstObj(rawData).get("currentPage");
			// Taken from this request's own parameters. For example, "1" clears the current items
			// and "2" appends to them.
			int currentPage = Integer.valueOf(page);
			List<UserItem> currentItems = activity.visitorAdapter.getItems();
			if (currentItems == null) {
				currentItems = new ArrayList<UserItem>();
			}
			if (currentPage == 1) {
				currentItems.clear();
			}
			List<UserItem> items = response.getData();
			if (items != null && items.size() != 0) {
				activity.bigintTime = items.get(items.size() - 1).getBigintTime();
				currentItems.addAll(items);
			}
			activity.visitorAdapter.setItems(currentItems);
			// Runs after setItems so the padding matches the new item list.
			activity.updateListPadding();
		}
	}
}
