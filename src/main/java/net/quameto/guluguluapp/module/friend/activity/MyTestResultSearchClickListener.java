/*
 * Search button handler that starts a fresh nickname search from page 1, using the search bar's
 * current text.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class MyTestResultSearchClickListener implements View.OnClickListener {

	final MyTestResultActivity activity;
	
	MyTestResultSearchClickListener(MyTestResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.searchBar.refreshListView.isRefreshing();
		// Unlike the pull listener, it does not check for a pending search or an empty nickname.
		activity.isSearching = true;
		activity.lastSearchBigintTime = 0;
		activity.searchPageNo = 1;
		activity.nickname = activity.searchBar.getText().toString();
		activity.searchByNickname();
	
	}

}
