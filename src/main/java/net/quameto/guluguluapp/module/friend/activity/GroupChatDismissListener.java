/*
 * On any click, closes the dismiss dialog and then finishes the group chat activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class GroupChatDismissListener implements View.OnClickListener {

	final GroupChatActivity activity;
	
	GroupChatDismissListener(GroupChatActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dismissDialog.dismiss();
		activity.finish();
	}

}
