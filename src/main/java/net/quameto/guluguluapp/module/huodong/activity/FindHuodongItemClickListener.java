/*
 * Opens the detail screen for the event behind the tapped row of the find-events list.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;


class FindHuodongItemClickListener implements AdapterView.OnItemClickListener {

	final FindHuodongActivity activity;

	FindHuodongItemClickListener(FindHuodongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one from the activities list, so position 1 maps to index 0 because
		// one row comes before the data.
		String mId = activity.activities.get(position - 1).getId();
		HuodongDetailActivity.launchById(activity.getContext(), mId);
	}
}
