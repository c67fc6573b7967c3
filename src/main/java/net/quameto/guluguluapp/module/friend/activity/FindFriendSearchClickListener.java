/*
 * Click handler for the find-friend search button. It copies the search bar's text into the
 * activity's keyword, resets paging, and then runs searchUsers, which works from those two fields.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

/**
 * Starts a new user search from the search bar's text.
 */
class FindFriendSearchClickListener implements View.OnClickListener {

	final FindFriendActivity activity;
	
	FindFriendSearchClickListener(FindFriendActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View view) {
		activity.keyword = activity.searchBar.getText();
		// A new keyword always restarts at page 1, so the handler clears the earlier results.
		activity.pageIndex = 1;
		activity.searchUsers();
	}
	

	
}
