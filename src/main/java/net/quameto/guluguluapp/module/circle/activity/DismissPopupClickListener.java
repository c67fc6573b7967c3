/*
 * Closes the member list activity's filter menu when the attached view is clicked, and does
 * nothing else.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

/**
 * 关闭筛选选项窗口
 */
class DismissPopupClickListener implements View.OnClickListener {
	final CircleMemberListActivity activity;
	DismissPopupClickListener(CircleMemberListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.filterMenu.dismiss();
	}
}
