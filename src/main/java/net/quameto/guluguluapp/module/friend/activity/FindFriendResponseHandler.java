/*
 * Collects search results page by page for the find-friend screen. FriendRefreshListener sets
 * pageIndex before each search. On success, page 1 clears the cached list and later pages are
 * appended to it; on failure the page counter steps back.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.friend.adapter.UserItemAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;

class FindFriendResponseHandler extends UserListResponseHandler {

	/**
	 * Holds every user loaded so far for the current search; it is created on the first success,
	 * and the adapter is given this same list.
	 */
	private ArrayList<UserItem> cachedUsers;
	
	final FindFriendActivity activity;
	
	FindFriendResponseHandler(FindFriendActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onFailure(UserListResponse response, Object requnstObject) {
		if (activity.searchBar.refreshListView != null) {
			activity.searchBar.refreshListView.onRefreshComplete();
		}
		// roll back the page that failed to load
		if (activity.pageIndex > 1) {
			// For example, if page 3 fails, pageIndex drops to 2, so the next pull-up asks for
			// page 3 again instead of skipping it.
			activity.pageIndex--;
		}
	}
	
	@Override
	public void onSuccess(UserListResponse response, Object requestObject) {
		super.onSuccess(response, requestObject);
		if (cachedUsers == null) {
			cachedUsers = new ArrayList<UserItem>();
		}
		if (activity.pageIndex == 1) {
			cachedUsers.clear();
		}
		if (activity.searchBar.refreshListView != null) {
			activity.searchBar.refreshListView.onRefreshComplete();
		}
		if (response != null) {
			ArrayList<UserItem> newUsers = response.getData();
			if (newUsers != null) {
				cachedUsers.addAll(newUsers);
			}
		}
		// The adapter is created on the first successful response and attached to the search bar
		// only once.
		if (activity.searchAdapter == null) {
			activity.searchAdapter = new UserItemAdapter();
			activity.searchBar.setAdapter(activity.searchAdapter);
		}
		activity.searchAdapter.setItems(cachedUsers);
	}
	

}
