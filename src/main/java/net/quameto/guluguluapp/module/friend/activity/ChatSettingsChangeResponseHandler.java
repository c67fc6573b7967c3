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

    ChatSettingsChangeResponseHandler(ChatSettingsActivity chatsettingsactivity)
    {
        super();
        activity = chatsettingsactivity;
    }

    public void processFailure(MucMessageProcessResponse mucmessageprocessresponse, Object obj)
    {
        // A failed request leaves the toast enabled, so the base handler's error message can still
        // show.
        super.setCancelToast(false);
        LoadingDialog.hideLoading();
    }

    public void processSuccess(MucMessageProcessResponse mucmessageprocessresponse, Object obj)
    {
        boolean flag = false;
        // A successful request cancels the base handler's toast.
        super.setCancelToast(true);
        LoadingDialog.hideLoading();
        // Only a reply with code 1 updates local state; a null reply or any other code changes
        // nothing beyond hiding the dialog.
        if(mucmessageprocessresponse == null || mucmessageprocessresponse.getCode() != 1)
            return;
        Map map = getMapRequstObj(obj);
        // A "status" key in the request marks a notification toggle; only the value "1" turns
        // notification on.
        String s = (String)map.get("status");
        if(s != null)
        {
            // notification switch was toggled
            if(s.equals("1"))
                flag = true;
            // The checkbox, the settings row and the loaded notify settings are all updated, so
            // they agree after the toggle.
            activity.notifyCheckBox.setChecked(flag);
            ChatSettingsDb.updateIsNotify(activity.targetId, flag);
            NotificationHelper.loadUserNotifySettings();
            return;
        }
        // no alias in the request means the room subject was changed
        String s1 = (String)map.get("alias");
        // Only a subject change reads "subject" from the request; an alias change keeps the
        // activity's current subject.
        if(s1 == null)
            activity.subject = (String)map.get("subject");
        // A reply without a room name falls back to the subject, so the room handling below always
        // gets a name when a subject is known.
        if(mucmessageprocessresponse.getRoomName() == null)
            mucmessageprocessresponse.setRoomName(activity.subject);
        ChatRoomUtil.doAterSelfRoomDoing(mucmessageprocessresponse, null, XmppUtils.getCurrentUserName(), null);
        if(s1 == null)
        {
            String s2 = (String)map.get("roomId");
            // A null subject is not written to the room's "nickName" column, but the listener and
            // the broadcast below still receive it.
            if(activity.subject != null)
                ChatRoomDbUtils.update(s2, "nickName", activity.subject);
            MessageProcessingCenter.addGroupChatPacketListener(s2, activity.subject);
            Intent intent = new Intent(BroadcastActions.modifyRoomNameAction);
            intent.putExtra(BroadcastActions.roomIdKey, s2);
            intent.putExtra(BroadcastActions.roomNameKey, activity.subject);
            activity.sendBroadcast(intent);
        } else
        if(mucmessageprocessresponse.getTipmsg() != null && mucmessageprocessresponse.getTipmsg().getCnk() != null)
            ChatRoomDbUtils.update(activity.targetId, "myAlias", s1);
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

    final ChatSettingsActivity activity;
}
