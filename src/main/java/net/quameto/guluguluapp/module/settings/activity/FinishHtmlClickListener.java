/*
 * Click handler that closes the integral HTML screen by finishing the activity it was built with.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class FinishHtmlClickListener implements View.OnClickListener{
	
	final IntegralCommonHTMLActivity activity;
	FinishHtmlClickListener(IntegralCommonHTMLActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();
	}
	
}
