/*
 * Handles taps in the manager's management menu. Position 0 shares and position 1 calls
 * openEndSubmit; other positions do nothing. actionDialog is dismissed after every tap.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

class HuodongManagerMenuItemClickListener implements AdapterView.OnItemClickListener {

	final HuodongManagerActivity activity;

	HuodongManagerMenuItemClickListener(
			HuodongManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			activity.shareRecommend();
		} else if (position == 1) {
			activity.openEndSubmit();
		}
		activity.actionDialog.dismiss();
	}
}
