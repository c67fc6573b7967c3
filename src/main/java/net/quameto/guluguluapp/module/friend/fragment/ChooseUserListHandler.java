/*
 * Merges paged user-list responses into a ChooseUserFragment's userList and pushes the list to its
 * dataSource. A pageIndex of 1 marks a first page, which replaces the list; later pages append to
 * it. On failure the page index is stepped back by one. Both outcomes end the refresh and redraw
 * the footer from the adapter count.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.ArrayList;
import java.util.Iterator;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;

class ChooseUserListHandler extends UserListResponseHandler {
	final ChooseUserFragment fragment;

	@Override
	public void onFailure(UserListResponse userListResponse, Object requestObj) {
		fragment.refreshListView.onRefreshComplete();
		int count = fragment.userAdapter.getCount();
		fragment.updateFooter(count);
		// This guard keeps pageIndex from going below 0.
		if (fragment.pageIndex > 0) {
			fragment.pageIndex -= 1;
		}
	}

	@Override
	public void onSuccess(UserListResponse userListResponse, Object requestObj) {
		super.onSuccess(userListResponse, requestObj);
		fragment.refreshListView.onRefreshComplete();
		ArrayList<UserItem> temps = userListResponse.getData();
		// An empty page clears the shown list only when it is page 1 and the list is not already
		// empty. An empty later page leaves the list as it was.
		if (temps == null || temps.size() == 0) {
			if (fragment.userList != null && fragment.userList.size() != 0
					&& fragment.pageIndex == 1) {
				fragment.userList.clear();
				fragment.dataSource.onItemsLoaded(fragment.userList);
			}
		} else {
			if (fragment.userList == null) {
				fragment.userList = new ArrayList<UserItem>();
			}
			if (fragment.pageIndex == 1) {
				fragment.userList.clear();
			}
			Iterator<UserItem> iterator = temps.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					break;
				}
				UserItem item = iterator.next();
				// Users that fragment.isExcluded reports are dropped and never reach userList.
				if (!fragment.isExcluded(item)) {
					fragment.userList.add(item);
				}
			}
			// lastBigintTime takes the bigintTime of the last user kept after filtering. It stays
			// unchanged when the list ends up empty.
			if (fragment.userList.size() != 0) {
				fragment.lastBigintTime = fragment.userList.get(
						fragment.userList.size() - 1).getBigintTime();
			}
			fragment.dataSource.onItemsLoaded(fragment.userList);
			temps.clear();
		}
		// The empty view and the footer both read the adapter count after delivery, so they
		// reflect the merged list.
		fragment.updateEmptyView(fragment.userAdapter.getCount());
		int count = fragment.userAdapter.getCount();
		fragment.updateFooter(count);
	}

	ChooseUserListHandler(ChooseUserFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}

}
