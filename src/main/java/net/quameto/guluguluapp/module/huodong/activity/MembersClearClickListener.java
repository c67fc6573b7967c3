/*
 * Resets paging to the first page and empties one of the activity's member lists.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class MembersClearClickListener implements android.view.View.OnClickListener {

	final MembersActivity activity;

	MembersClearClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.firstPageFlag = 1;
		// The else-if chain empties only the first list that is not null, checked in this order.
		// When members exists, itemList and both filter lists are left untouched.
		if (activity.members != null) {//清空列表
			activity.members.clear();
		} else if (activity.itemList != null) {
			activity.itemList.clear();
		} else if (activity.visibleFilterItems != null) {
			activity.visibleFilterItems.clear();
		} else if (activity.filterItems != null) {
			activity.filterItems.clear();
		}
	}
}
