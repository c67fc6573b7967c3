/*
 * Click handler that closes the integral pie HTML screen by finishing the activity it was built
 * with.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class FinishPieClickListener implements View.OnClickListener{
	
	final IntegralCentralityPieHTMLActivity activity;
	FinishPieClickListener(IntegralCentralityPieHTMLActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.finish();		
	}
	
}
