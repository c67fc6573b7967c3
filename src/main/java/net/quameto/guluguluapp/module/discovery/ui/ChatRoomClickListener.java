/*
 * Handles clicks on a chat room row's action button. It holds the card type, privilege id and room
 * captured at bind time, and on click asks the owning view to show its confirmation dialog with
 * the room's id, name and member limit.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.util.YoYoEnum;

class ChatRoomClickListener implements View.OnClickListener
{
  ChatRoomClickListener(SelectChatRoomOrCircleItemView owner, YoYoEnum.PrivilegeCardType type, String privilegeId, ChatRoomItem item)
  {
	  this.owner=owner;
	  this.type=type;
	  this.privilegeId=privilegeId;
	  this.item=item;
  }
  
  final ChatRoomItem item;
  final SelectChatRoomOrCircleItemView owner;
  final String privilegeId;
  final YoYoEnum.PrivilegeCardType type;

  @Override
  public void onClick(View view)
  {
	  owner.showConfirm(this.type,
			  privilegeId, item.getRoomId(), item.getNickName(), item.getLimitMemberCount());
  }
}
