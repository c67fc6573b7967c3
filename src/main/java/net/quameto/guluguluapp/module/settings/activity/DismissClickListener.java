/*
 * Click handler that only closes the display screen's emptyDialog, leaving chat history untouched.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

	final DisplaySettingActivity activity;
	
	DismissClickListener(DisplaySettingActivity activity) {
		this.activity =activity;
	}
	
	public void onClick(View v) {
		activity.emptyDialog.dismiss();
	}

}
