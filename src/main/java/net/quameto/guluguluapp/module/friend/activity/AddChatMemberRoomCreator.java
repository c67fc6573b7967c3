/*
 * Adapts the shared room-creation helper to the add-member screen. On failure it may show the
 * message in a dialog. On success it returns the screen to its primary fragment and then runs the
 * post-create step.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;

class AddChatMemberRoomCreator extends CreateRoomUtil
{
  AddChatMemberRoomCreator(AddChatMemberActivity addMemberActivity, Activity hostActivity, boolean isCreateRoom) {
    super(hostActivity, isCreateRoom);
    activity = addMemberActivity;
  }

  @Override
  public void onFailure(boolean destroyed, boolean doRefresh, String msg)
  {
    super.onFailure(destroyed, doRefresh, msg);
    // The dialog appears when no refresh is requested, or when the message is null. With doRefresh
    // true and a non-null message, only the base failure handling runs.
    if(!doRefresh || msg == null)
      activity.showDialog(msg);
  }

  @Override
  public void onSuccess()
  {
    super.onSuccess();
    activity.showPrimaryFragment();
    doAfterCreate();
  }

  final AddChatMemberActivity activity;
}
