/*
 * Handles taps in the manager action dialog's list. Position 0 starts shareRecommend, and
 * actionDialog is dismissed after every tap, whichever row was chosen.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

class HuodongManagerFirstItemClickListener implements AdapterView.OnItemClickListener {

	final HuodongManagerActivity activity;

	HuodongManagerFirstItemClickListener(
			HuodongManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			activity.shareRecommend();
		}
		activity.actionDialog.dismiss();
	}
}
