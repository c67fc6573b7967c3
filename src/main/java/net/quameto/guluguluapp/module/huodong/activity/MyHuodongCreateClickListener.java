/*
 * Opens the event list screen with no type extra.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.view.View;

class MyHuodongCreateClickListener implements android.view.View.OnClickListener {

	final MyHuodongActivity activity;

	MyHuodongCreateClickListener(MyHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HuodongListActivity.class);
		activity.startActivity(intent);
	}
}
