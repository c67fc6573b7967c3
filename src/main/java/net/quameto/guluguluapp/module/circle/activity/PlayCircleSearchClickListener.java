/*
 * Starts a fresh circle search in PlayCircleActivity when the search button is clicked, taking the
 * keyword from the search bar's edit view and resetting to page 1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class PlayCircleSearchClickListener implements View.OnClickListener {
	final PlayCircleActivity activity;

	PlayCircleSearchClickListener(PlayCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.page = 1;
		activity.searchWord = activity.searchBar.getEditView().getText().toString();
		activity.searchCircles();
	}
}
