/*
 * Item handler for the blacklist menu. Any tap closes the menu and shows the confirmation dialog
 * for blacklisting the activity's currentUser, with the dialog's reply going to the activity's
 * response handler.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;

class OnlinePeopleBlacklistClickListener implements AdapterView.OnItemClickListener {

	final OnlinePeopleActivity activity;
	
	OnlinePeopleBlacklistClickListener(OnlinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long position) {
		activity.blacklistDialog.dismiss();
		ContactActionUtil.showBalcklistHintDialog(activity.getContext(), activity.actionDialog, activity.responseHandler,
				activity.currentUser.getUsername());// 显示加入黑名单提示框
	}
}
