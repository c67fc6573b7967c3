/*
 * Starts a fresh keyword search. It stores the search bar text as the keyword, clears the time
 * window and status as a pull-down refresh does, shows the loading dialog and runs the search.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class FindHuodongSearchClickListener implements android.view.View.OnClickListener {

	final FindHuodongActivity activity;

	FindHuodongSearchClickListener(FindHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Appending "" turns the bar's text into a String.
		activity.keyword = activity.searchBar.getText() + "";
		activity.bigintTime = "";
		activity.endTime = "";
		activity.status = -1;
		LoadingDialog.showLoading(activity.getContext());
		activity.search();
		// Focus is cleared after the search starts.
		activity.searchBar.clearFocus();
	}
}
