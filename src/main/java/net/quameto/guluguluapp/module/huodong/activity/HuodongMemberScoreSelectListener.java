/*
 * Turns a star rating into a signed member score and shows the matching description and reason.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.ui.OnRatingChangedListener;

class HuodongMemberScoreSelectListener implements OnRatingChangedListener {

	final HuodongMemberScoreActivity activity;

	HuodongMemberScoreSelectListener(
			HuodongMemberScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(int score) {
		int mscore;
		// Stars 1 to 4 map to -5, -3, 1 and 3, and every other value takes the +5 branch. score -
		// 1 still indexes scoreDescs and memberDescs, so score must be between 1 and 5.
		if (score == 1) {
			mscore = -5;
		} else if (score == 2) {
			mscore = -3;
		} else if (score == 3) {
			mscore = 1;
		} else if (score == 4) {
			mscore = 3;
		} else {
			mscore = 5;
		}
		activity.score = mscore;
		activity.descriptionText.setText(activity.userName + "在本次活动中\n"
				+ activity.scoreDescs[score - 1]);
		activity.alterReason = activity.memberDescs[score - 1];
	}
}
