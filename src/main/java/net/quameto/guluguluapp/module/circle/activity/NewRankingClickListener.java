/*
 * Opens the ranking detail screen titled as the new circles board, passing two empty strings and
 * the values 7 and 0.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class NewRankingClickListener implements View.OnClickListener {
	
	final CircleRankingActivity activity;
	
	NewRankingClickListener(CircleRankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CircleRankingDetailActivity.launch(activity, "", "", "新咕噜", 7, 0);
	}
}
