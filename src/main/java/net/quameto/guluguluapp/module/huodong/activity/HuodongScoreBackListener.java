/*
 * Sends a click on the activity score screen's back control to the activity's onBackPressed.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class HuodongScoreBackListener implements View.OnClickListener {

	final HuodongScoreActivity activity;

	HuodongScoreBackListener(HuodongScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
