/*
 * Sends a click on the member score screen's back control to the activity's onBackPressed.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class HuodongMemberScoreBackListener implements View.OnClickListener {
	final HuodongMemberScoreActivity activity;

	HuodongMemberScoreBackListener(
			HuodongMemberScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
