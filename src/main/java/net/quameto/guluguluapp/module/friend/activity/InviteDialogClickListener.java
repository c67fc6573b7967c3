/*
 * Handles both buttons of the activity's upgrade prompt. Every click dismisses activity.dialog,
 * and only the yes button then opens the privilege card details page for the private circle
 * upgrade card.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

class InviteDialogClickListener implements View.OnClickListener{
	final InviteFriendToJoinCircleActivity activity;
	InviteDialogClickListener(InviteFriendToJoinCircleActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		switch (v.getId()) {
		case R.id.txt_dialog_yes:
			PrivilegeDetailActivity.startWithPageType(activity.getContext(), PrivilegeCardType.PrivateCircleUpdate, 
					1, 4);
			break;
		}
	}
}
