/*
 * Handles both buttons of the VIP-card prompt built by InitiateChatRoomUtil. Either click
 * dismisses the dialog, and only the yes button then opens the chat-room privilege card details
 * page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

class CreateRoomDialogClickListener implements View.OnClickListener{

	final InitiateChatRoomUtil owner;
	CreateRoomDialogClickListener(InitiateChatRoomUtil owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		switch (v.getId()) {
		case R.id.txt_dialog_yes:
			PrivilegeDetailActivity.startWithPageType(owner.activity.getContext(), PrivilegeCardType.ChatRoom, 
					1, 3);
			break;
		}
	}
}
