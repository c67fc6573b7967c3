/*
 * Starts a fresh ranking search from the search bar text. It stores the word, resets pageNumber to
 * 1, and empties and redraws rankedModels before calling refreshData.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	
	final CircleRankingDetailActivity activity;
	
	SearchClickListener(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchWord = activity.searchBar.getText().toString();
		activity.pageNumber = 1;
		// Clearing before the request means stale rows vanish while the first page loads.
		activity.rankedModels.clear();
		
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
		}
		
		activity.refreshData();
	}
}
