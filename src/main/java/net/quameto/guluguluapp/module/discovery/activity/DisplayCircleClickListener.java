/*
 * On click, restarts the circle search at page 1 using the text currently in the activity's search
 * bar.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;

class DisplayCircleClickListener implements View.OnClickListener{

	final DisplayCircleActivity activity;

	DisplayCircleClickListener(DisplayCircleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pageNo = 1;
		activity.searchWord = activity.searchBar.getEditView().getText().toString();
		activity.searchCircles();
	}

}
