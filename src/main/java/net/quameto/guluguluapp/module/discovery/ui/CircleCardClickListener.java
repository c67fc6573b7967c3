/*
 * Handles clicks on a circle row's action button and routes them by card type. Upgrade cards go
 * straight to the owner's confirmation dialog, and rename cards open the circle card screen.
 * Destroy cards are confirmed only when the circle is nearly empty, and any other card type does
 * nothing.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.discovery.been.SelectCircleModel;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class CircleCardClickListener implements View.OnClickListener
{
  CircleCardClickListener(SelectChatRoomOrCircleItemView owner, YoYoEnum.PrivilegeCardType type, String privilegeId, SelectCircleModel model)
  {
	  this.owner = owner;
	  this.type=type;
	  this.privilegeId=privilegeId;
	  this.model=model;
  }
  
 final SelectChatRoomOrCircleItemView owner;
 final YoYoEnum.PrivilegeCardType type;
 final String privilegeId;
 final SelectCircleModel model;

  @Override
  public void onClick(View view)
  {
	  if (type == YoYoEnum.PrivilegeCardType.PrivateCircleUpdate) {
		  owner.showConfirm(type, privilegeId,model.id, model.name, model.getMemberLimit());
	  } else if ( type == YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName ) {
		  CircleCardActivity.startWithUser(owner.context, privilegeId, model.id, model.name, 3);
	  } else if ( type == YoYoEnum.PrivilegeCardType.PrivateCircleDestory ) {
		  // A destroy card needs the circle emptied first: with memberTeamCount at 2 or more a
		  // toast is shown and no dialog opens, while at 1 or 0 the confirmation goes ahead.
		  if(model.memberTeamCount>1){
			  ToastUtil.showToast(owner.context.getResources().getString(R.string.clean_gulu_member_first_toast));
		  }else{
			  owner.showConfirm(type, privilegeId,model.id, model.name, model.getMemberLimit());
		  }
	  }
  }
}
