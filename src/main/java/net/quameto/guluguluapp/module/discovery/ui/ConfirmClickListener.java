/*
 * Handles the confirm button of the owner's dialog. It closes the dialog, then calls performUse
 * with the card type, privilege id and target object id captured when the dialog was shown, which
 * starts the use request.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.view.View;

import net.quameto.guluguluapp.util.YoYoEnum;

class ConfirmClickListener implements View.OnClickListener
{
	ConfirmClickListener(SelectChatRoomOrCircleItemView owner, YoYoEnum.PrivilegeCardType type, String privilegeId, String objectId)
	{
		this.owner=owner;
		this.type=type;
		this.privilegeId=privilegeId;
		this.objectId=objectId;
	}
  
	 final SelectChatRoomOrCircleItemView owner;
	 final YoYoEnum.PrivilegeCardType type;
	 final String privilegeId;
	 final String objectId;
 
	 @Override
	 public void onClick(View view)
	 {
	    owner.confirmDialog.dismiss();
	    owner.performUse(this.type,
	   		     this.privilegeId, this.objectId);
	 }
}
