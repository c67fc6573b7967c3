/*
 * Turns a finished voice recording into a voice message and sends it. A recording is dropped when
 * the path is null, when it lasts under 2 or over 60 seconds, or when the path is not an existing
 * regular file. The message is packed with the room, the user, the member count and a null message
 * id.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.io.File;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.ui.OnRecordCompleteListener;

class VoiceRecordListener implements OnRecordCompleteListener {
    final ChatBaseActivity activity;

    VoiceRecordListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordComplete(String path, int seconds) {
        String xmppMessageId;
        // Example: 1 or 61 seconds returns here, while 2 and 60 seconds are kept.
        if (path == null || seconds > 60 || seconds < 2) {
            return;
        }
        xmppMessageId = null;

        File file = new File(path);
        if (file.isFile()) {
            ChatMessage message = ChatMessageUtil.packetVoiceMessage(activity.roomId, activity.roomName, activity.userName, activity.nickName,
                    file.getPath(), xmppMessageId, seconds, activity.roomMemberCount);
            activity.sendMessage(message);
        }
    }

}
