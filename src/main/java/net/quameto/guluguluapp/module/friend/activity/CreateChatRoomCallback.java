package net.quameto.guluguluapp.module.friend.activity;

import android.app.Activity;

import net.quameto.guluguluapp.module.friend.utils.CreateRoomUtil;

/**
 * Ends the add-member screen with the outcome of creating the room.
 */
class CreateChatRoomCallback extends CreateRoomUtil
{

    CreateChatRoomCallback(AddChatMemberActivity addchatmemberactivity, Activity activity1, String s, String s1)
    {
        super(activity1, s, s1);
        activity = addchatmemberactivity;
    }

    @Override
    public void onFailure(boolean flag, boolean flag1, String s)
    {
        super.onFailure(flag, flag1, s);
        // Nothing is done after the activity has finished. When flag1 is true and a message is
        // present the screen closes with failure; otherwise the message is shown in a dialog.
        if(!activity.finished)
            if(flag1 && s != null)
                activity.finishWithResult(false);
            else
                activity.showDialog(s);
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
