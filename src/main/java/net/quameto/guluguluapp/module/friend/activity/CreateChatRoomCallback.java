package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;

/**
 * Ends the add-member screen with the outcome of creating the room.
 */
class CreateChatRoomCallback extends CreateRoomUtil
{

    CreateChatRoomCallback(AddChatMemberActivity addMemberActivity, Activity hostActivity, String roomId, String roomName)
    {
        super(hostActivity, roomId, roomName);
        activity = addMemberActivity;
    }

    @Override
    public void onFailure(boolean onFinish, boolean isLimited, String message)
    {
        super.onFailure(onFinish, isLimited, message);
        // Nothing is done after the activity has finished. When isLimited is true and a message is
        // present the screen closes with failure; otherwise the message is shown in a dialog.
        if(!activity.finished)
            if(isLimited && message != null)
                activity.finishWithResult(false);
            else
                activity.showDialog(message);
    }

    @Override
    public void onSuccess()
    {
        super.onSuccess();
        // Success always closes the screen, even if it has already finished.
        activity.finishWithResult(true);
    }

    final AddChatMemberActivity activity;
}
