/*
 * Message click listener that replays a message's face-rain animation on the chat activity when
 * the message carries play info. A null message or missing info is ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.callback.MessageClickListener;

class ChatFaceRainListener implements MessageClickListener {

    final ChatBaseActivity activity;

    ChatFaceRainListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessageClick(View view, ChatMessage chatMessage, int position) {
        if (chatMessage != null && chatMessage.getFaceRainPlayInfo() != null) {
            activity.playFaceRain(chatMessage.getFaceRainPlayInfo());
        }

    }
}
