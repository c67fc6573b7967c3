/*
 * Reacts to broadcasts for the member fragment by resetting to page 1 and possibly reloading. A
 * people-list update reloads at once for managers. For viewers it only clears loaded, so their
 * next loadMembers shows the spinner. The detail-to-members action reloads for every role.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;

class MembersUpdateReceiver extends UpdateReceiver {
	final HuodongMembersFragment fragment;

	MembersUpdateReceiver(HuodongMembersFragment membersFragment) {
		super();
		fragment = membersFragment;
	}

	@Override
	public void handleIntent(Intent intent) {
		String action = intent.getAction();
		fragment.pageIndex = 1;
		if ("update_people_list".equalsIgnoreCase(action)) {
			if (fragment.isManager) {
				LoadingDialog.showLoading(fragment.getActivity());// 开始转菊花
				fragment.loadMembers();
			} else {
				fragment.loaded = false;
			}
		}

		if ("detail2members".equalsIgnoreCase(action)) {
			LoadingDialog.showLoading(fragment.getActivity());// 开始转菊花
			fragment.loadMembers();
		}
	}

}
