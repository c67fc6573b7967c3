/*
 * Stores the raw star rating on HuodongScoreActivity and shows its description. score - 1 indexes
 * scoreDescs, so score must be at least 1.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.ui.OnRatingChangedListener;

class HuodongScoreSelectListener implements OnRatingChangedListener {

	final HuodongScoreActivity activity;

	HuodongScoreSelectListener(HuodongScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(int score) {
		activity.score = score;
		activity.descriptionText.setText(activity.scoreDescs[score - 1]);
	}
}
