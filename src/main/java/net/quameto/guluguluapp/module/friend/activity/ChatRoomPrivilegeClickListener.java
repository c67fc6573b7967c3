/*
 * Handles the confirm dialog's buttons: every click closes the dialog, and only the yes button
 * opens the privilege detail page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.YoYoEnum;

class ChatRoomPrivilegeClickListener implements View.OnClickListener{

	final AddChatMemberActivity activity;
	
	ChatRoomPrivilegeClickListener(AddChatMemberActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		
		switch (v.getId()) {
		case R.id.txt_dialog_yes:
			// A null or empty roomId selects the ChatRoom card type and any other value selects
			// ChatRoomUpdate, because TextUtils.isEmpty treats null as empty.
			YoYoEnum.PrivilegeCardType privilege = TextUtils.isEmpty(activity.roomId)?
					YoYoEnum.PrivilegeCardType.ChatRoom:
						YoYoEnum.PrivilegeCardType.ChatRoomUpdate;
			PrivilegeDetailActivity.startWithPageType(activity.getContext(), privilege, 1, 3);
			break;
		}
	
	}
	

}
