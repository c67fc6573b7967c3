/*
 * Opens the managed circle whose row was tapped in MyManageCirclesActivity, looking it up in
 * searchResults so that list position 1 maps to index 0.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.MyManageCirclesModel;

class MyManageCirclesItemClickListener implements AdapterView.OnItemClickListener {
	final MyManageCirclesActivity activity;

	MyManageCirclesItemClickListener(MyManageCirclesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list view's header takes position 0
		activity.openCircle(activity.searchResults.get(position - 1));
	}
}
