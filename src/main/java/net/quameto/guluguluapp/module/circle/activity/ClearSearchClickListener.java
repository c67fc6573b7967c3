/*
 * Clears the ranking search: it hides the first empty-text view and resets searchWord to an empty
 * string, without reloading the list.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	
	final CircleRankingDetailActivity activity;
	
	ClearSearchClickListener(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchBar.setEmptyTextView1Visible(View.GONE);
		activity.searchWord = "";
	}
	
}
