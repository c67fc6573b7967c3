/*
 * Click handler that closes the help list screen by finishing the activity it was built with.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener{

	final HelpExtendedListViewActivity activity;
	
	FinishClickListener(HelpExtendedListViewActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}
