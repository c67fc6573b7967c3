/*
 * Closes the my-events screen directly with finish() rather than through back handling.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MyHuodongBackClickListener implements android.view.View.OnClickListener {

	final MyHuodongActivity activity;

	MyHuodongBackClickListener(MyHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
