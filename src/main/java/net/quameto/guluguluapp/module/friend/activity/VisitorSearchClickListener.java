/*
 * Starts a new visitor nickname search from the search bar's text. It resets the load counter and
 * the cursor, and stores the text so later pull gestures can reuse it.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class VisitorSearchClickListener implements View.OnClickListener {

	final VisitorActivity activity;

	VisitorSearchClickListener(VisitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The returned value is not used.
		activity.searchBar.refreshListView.isRefreshing();
		activity.loadCount = 1;
		activity.searchBigintTime = 0L;
		// Stored so that later pull gestures search with the same text.
		activity.nickname = activity.searchBar.getText().toString();
		activity.searchByNickname(activity.loadCount);
	}
}
