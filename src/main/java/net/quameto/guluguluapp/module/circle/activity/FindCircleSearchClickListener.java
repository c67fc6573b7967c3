/*
 * Search click handler. It copies the search bar's text into searchWord and resets currentPage to
 * 1 before requesting, so every new search starts from the first page.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class FindCircleSearchClickListener implements View.OnClickListener
{
	final FindCircleActivity activity;

	FindCircleSearchClickListener(FindCircleActivity activity) {this.activity = activity;}

	public void onClick(View v)
	{
		this.activity.searchBar.refreshListView.isRefreshing();
		this.activity.currentPage = 1;
		this.activity.searchWord = this.activity.searchBar.getText().toString();
		this.activity.requestSearchResults();
	}
}
