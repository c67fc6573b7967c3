/*
 * Item click handler for the integral overview list: rows 0 and 1 open their own screens, any
 * other row opens the time axis screen with a type of position plus one.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class IntegralItemClickListener implements AdapterView.OnItemClickListener{

	final IntegralSeeActivity activity;
	
	IntegralItemClickListener(IntegralSeeActivity activity){
		this.activity =activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0 || position == 1) {
			Class<?> cls = position == 0 ? IntegralExperienceFractionActivity.class 
					: IntegralTrustworthinessActivity.class;
			ActivityLauncher.startActivity(activity,cls);
		} else {
			// Row 2 gives type 3 and row 8 gives type 9.
			IntegralTimeAxisActivity.start(activity.getContext(),position + 1);
		}
	}
	
}
