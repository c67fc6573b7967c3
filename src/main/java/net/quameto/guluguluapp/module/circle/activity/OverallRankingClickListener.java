/*
 * Opens the ranking detail screen titled as the overall board, passing two empty strings and the
 * values 22 and 0.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class OverallRankingClickListener implements View.OnClickListener {
	
	final CircleRankingActivity activity;
	
	OverallRankingClickListener(CircleRankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CircleRankingDetailActivity.launch(activity, "", "", "总榜", 22, 0);
	}
}
