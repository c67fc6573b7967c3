/*
 * Receives the reply to a chat-settings change made on ChatSettingsActivity. onSuccess and
 * onFailure only forward to processSuccess and processFailure. The request parameters are
 * recovered from obj through getMapRequstObj and decide what changed: a "status" key means the
 * notification switch, an "alias" key means the user's alias, and neither means the room subject.
 * Results are written back to the activity's fields and controls and to the chat settings and chat
 * room databases, and a subject change is also broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.Map;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.ChatSettingsDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.MucMessageProcessResponse;
import net.quameto.guluguluapp.module.friend.utils.ChatRoomUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.NotificationHelper;

/**
 * Handles the server reply to chat-settings changes: the notification switch, the room subject or
 * the user's own alias in the room.
 */
class ChatSettingsChangeResponseHandler  extends ResponeHandler<MucMessageProcessResponse>
{

    /**
     * Keeps the activity for the whole life of the request, because the success path writes to its
     * controls and fields.
     */
    ChatSettingsChangeResponseHandler(ChatSettingsActivity settingsActivity)
    {
        super();
        activity = settingsActivity;
    }

    public void processFailure(MucMessageProcessResponse response, Object obj)
    {
        // A failed request leaves the toast enabled, so the base handler's error message can still
        // show.
        super.setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    public void processSuccess(MucMessageProcessResponse response, Object obj)
    {
        boolean notifyOn = false;
        // A successful request cancels the base handler's toast.
        super.setCancelToast(true);
        LoadingDialog.hideLoading();
        // Only a reply with code 1 updates local state; a null reply or any other code changes
        // nothing beyond hiding the dialog.
        if(response == null || response.getCode() != 1)
            return;
        // The request parameter map is read from obj, so the request must have been sent with its
        // parameters attached for these lookups to work.
        Map map = getMapRequstObj(obj);
        // A "status" key in the request marks a notification toggle; only the value "1" turns
        // notification on.
        String status = (String)map.get("status");
        if(status != null)
        {
            // notification switch was toggled
            if(status.equals("1"))
                notifyOn = true;
            // The checkbox, the settings row and the loaded notify settings are all updated, so
            // they agree after the toggle.
            activity.notifyCheckBox.setChecked(notifyOn);
            ChatSettingsDb.updateIsNotify(activity.targetId, notifyOn);
            NotificationHelper.loadUserNotifySettings();
            return;
        }
        // no alias in the request means the room subject was changed
        String alias = (String)map.get("alias");
        // Only a subject change reads "subject" from the request; an alias change keeps the
        // activity's current subject.
        if(alias == null)
            activity.subject = (String)map.get("subject");
        // A reply without a room name falls back to the subject, so the room handling below always
        // gets a name when a subject is known.
        if(response.getRoomName() == null)
            response.setRoomName(activity.subject);
        // Runs for both subject and alias changes, before the branch below.
        ChatRoomUtil.doAterSelfRoomDoing(response, null, XmppUtils.getCurrentUserName(), null);
        if(alias == null)
        {
            // The room id comes from the request, not from the reply.
            String roomId = (String)map.get("roomId");
            // A null subject is not written to the room's "nickName" column, but the listener and
            // the broadcast below still receive it.
            if(activity.subject != null)
                ChatRoomDbUtils.update(roomId, "nickName", activity.subject);
            MessageProcessingCenter.addGroupChatPacketListener(roomId, activity.subject);
            // Tells other screens the new room name; it is sent even when the subject is null.
            Intent intent = new Intent(BroadcastActions.modifyRoomNameAction);
            intent.putExtra(BroadcastActions.roomIdKey, roomId);
            intent.putExtra(BroadcastActions.roomNameKey, activity.subject);
            activity.sendBroadcast(intent);
        } else
        if(response.getTipmsg() != null && response.getTipmsg().getCnk() != null)
            ChatRoomDbUtils.update(activity.targetId, "myAlias", alias);
    }

    @Override
    public void onFailure(MucMessageProcessResponse response, Object obj)
    {
        processFailure(response, obj);
    }

    @Override
    public void onSuccess(MucMessageProcessResponse response, Object obj)
    {
        processSuccess(response, obj);
    }

    /**
     * Its notifyCheckBox, targetId and subject are read or written by processSuccess.
     */
    final ChatSettingsActivity activity;
}
