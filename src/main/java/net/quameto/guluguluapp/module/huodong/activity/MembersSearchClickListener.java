/*
 * Runs a member search with the search bar text as the cursor. It starts the refresh indicator and
 * loads the first page for the current type.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MembersSearchClickListener implements android.view.View.OnClickListener {

	final MembersActivity activity;

	MembersSearchClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before loading so the pull listener's guard skips starting a second load;
		// MembersLoadHandler clears it when the response arrives.
		activity.isLoadMore = true;
		// cursorTime is reused by later pull gestures, so they page through this search.
		activity.cursorTime = activity.searchBar.getText().toString();
		activity.searchBar.refreshListView.setRefreshing();
		activity.firstPageFlag = 1;
		activity.loadPage(activity.type, activity.cursorTime);
		// Focus is cleared after the load starts.
		activity.searchBar.clearFocus();
	}
}
