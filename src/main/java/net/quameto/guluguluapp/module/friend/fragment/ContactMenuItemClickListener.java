/*
 * Runs the option picked in the contact action menu against the fragment's currentUser. Position 0
 * edits the alias, 1 unfollows, 2 blacklists after a confirmation dialog, and 3 bans or unbans.
 * The results of options 1 to 3 arrive in fragment.responseHandler, which relies on currentUser
 * being unchanged by then.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.ModifyTextActivity;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.ui.YesNoDialog;

class ContactMenuItemClickListener implements AdapterView.OnItemClickListener {
	final ContactFragment fragment;
	YesNoDialog blacklistDialog;

	ContactMenuItemClickListener(ContactFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The menu is dismissed before any action, including for a position outside 0 to 3.
		fragment.actionDialog.dismiss();
		switch(position) {
			case 0:
				// Passes the user's username, nickname and current alias so the edit screen can
				// show them.
				ModifyTextActivity.start(fragment.getActivity(), fragment.currentUser.getUsername(),
						fragment.currentUser.getNickname(), fragment.currentUser.getAlias(), 10);
				break;
			case 1:
				ContactActionUtil.followOrCancle(fragment.getActivity(), fragment.currentUser.getUsername(),
						false, fragment.responseHandler);
				break;
			case 2:
				ContactActionUtil.showBalcklistHintDialog(fragment.getActivity(), blacklistDialog,
						fragment.responseHandler, fragment.currentUser.getUsername());
				break;
			case 3:
				ContactActionUtil.banOrCancleUser(fragment.currentUser.getUsername(), false, fragment.responseHandler);
				break;
			default:
				return;
		}
	}

}
