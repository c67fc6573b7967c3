/*
 * Cleans up when the filter popup closes. It empties one member list, resets the page flag to the
 * first page and clears isRefreshing so a later refresh can run.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.PopupWindow;

class MembersPopupDismissListener implements PopupWindow.OnDismissListener {

	final MembersActivity activity;

	MembersPopupDismissListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {//清空列表
		// As in the clear listener, only the first list that is not null is emptied.
		if (activity.members != null) {
			activity.members.clear();
		} else if (activity.itemList != null) {
			activity.itemList.clear();
		} else if (activity.visibleFilterItems != null) {
			activity.visibleFilterItems.clear();
		} else if (activity.filterItems != null) {
			activity.filterItems.clear();
		}
		activity.firstPageFlag = 1;
		activity.isRefreshing = false;
	}
}
