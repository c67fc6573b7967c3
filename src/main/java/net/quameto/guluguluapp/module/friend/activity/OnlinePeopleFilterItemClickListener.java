/*
 * Handles a choice in the people filter dialog by mapping the tapped row to a locationType,
 * updating the title and search bar, and reloading from page 1. The row that shows allLabel stands
 * for resetting the filter. Picking any other row puts allLabel on that row and restores the
 * previously swapped row's own text.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class OnlinePeopleFilterItemClickListener implements AdapterView.OnItemClickListener {

	final OnlinePeopleActivity activity;

	OnlinePeopleFilterItemClickListener(OnlinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long position) {
		activity.filterDialog.dismiss();
		if (location > activity.filterOptions.length - 1) {
			return;
		}
		activity.lastBigintTime = 0;
		CharSequence text = activity.filterDialog.getItemText(location);
		if (text.toString().contains("附近")) {
			activity.setSearchBarVisibility(View.GONE);
		} else {
			activity.setSearchBarVisibility(View.VISIBLE);
		}

		for (int index = 0; index < activity.filterOptions.length; ++index) {
			if (activity.allLabel.equals(activity.filterDialog.getItemText(index))) {
				activity.filterDialog.setItemText(index, activity.filterOptions[index]);
				break;
			}
		}
		if (activity.allLabel.equals(text)) {
			activity.locationType = -1;
			activity.filterDialog.setItemText(location, activity.filterOptions[location]);
			activity.titlebar.setTitle(activity.getTitleText());
		} else {
			if (activity.isFollowOrFans()) {
				// Follow and fans lists map row n to type n+1, so row 0 becomes 1. Other lists map
				// row 0 to 3 and row n to n, so row 2 becomes 2.
				activity.locationType = location + 1;
			} else {
				// 第一项对应类型3
				if (location == 0) {
					activity.locationType = 3;
				} else {
					activity.locationType = location;
				}
			}
			activity.updateTitle(text.toString());
			activity.filterDialog.setItemText(location, activity.allLabel);
		}
		activity.pageNo = 1;
		activity.loadAccordingToMode();
	}

}
