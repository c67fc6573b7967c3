/*
 * Makes a click on this control act like the system back key on the deadline-choosing screen.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class DeadlineBackClickListener implements android.view.View.OnClickListener {

	final DeadlineChooseActivity activity;

	DeadlineBackClickListener(DeadlineChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
