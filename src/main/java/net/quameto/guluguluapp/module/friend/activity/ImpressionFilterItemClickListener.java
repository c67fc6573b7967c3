/*
 * Turns the clicked filter row into an ImpressionStatus and opens HaveImpressionFriendListActivity
 * with it. Rows 0 to 3 map to ALL, Added, NotAdd and OutOffDate.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.YoYoEnum.ImpressionStatus;

class ImpressionFilterItemClickListener implements AdapterView.OnItemClickListener{
	final ImpressionActivity activity;
	ImpressionFilterItemClickListener(ImpressionActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any position outside 0 to 3 hits the default branch and opens the list with the preset
		// ALL.
		ImpressionStatus status = ImpressionStatus.ALL;
		switch (position) {
		case 0:
			status = ImpressionStatus.ALL;
			break;
		case 1:
			status = ImpressionStatus.Added;
			break;
		case 2:
			status = ImpressionStatus.NotAdd;
			break;
		case 3:
			status = ImpressionStatus.OutOffDate;
			break;
		default:
			break;
		}
		HaveImpressionFriendListActivity.start(activity.getContext(), status);
	}
}
