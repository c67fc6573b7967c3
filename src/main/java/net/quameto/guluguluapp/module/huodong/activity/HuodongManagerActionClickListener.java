/*
 * Opens a menu from the title bar action according to joinType and signUpType. joinType 0 with
 * signUpType 1 opens the manage menu, joinType 1 with signUpType 1 opens the recommend menu, and
 * any other pair does nothing.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class HuodongManagerActionClickListener implements View.OnClickListener {

	final HuodongManagerActivity activity;

	HuodongManagerActionClickListener(
			HuodongManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.joinType == 0 && activity.signUpType == 1) {
			activity.showManageMenu();
		} else if (activity.joinType == 1 && activity.signUpType == 1) {
			// 推荐好友按钮
			activity.showRecommendMenu();
		}
	}
}
