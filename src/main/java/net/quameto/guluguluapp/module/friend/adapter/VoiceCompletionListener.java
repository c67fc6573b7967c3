/*
 * When voice playback ends, searches forward from the playing message for the next voice message
 * with an empty file path and starts it through the adapter. Otherwise it resets the voice views
 * to their default state.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.media.MediaPlayer;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.RefreshChatAdapterUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {

    final ChatConversationAdapter owner;
    
    VoiceCompletionListener (ChatConversationAdapter owner){
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (null == owner.messages || 0 == owner.messages.size())
            return;
        // A playing index past the end of the list returns without resetting any view.
        if (owner.messages.size() <= owner.playingIndex)
            return;
        // A negative index means nothing was playing, so there is no current message.
        ChatMessage currMsg = owner.playingIndex < 0 ? null : owner.messages.get(owner.playingIndex);
        int i = 0;
        ChatMessage temp = null;
        for (; i < owner.messages.size(); i++) {
            temp = owner.messages.get(i);
            // With no playing message, the search stops at once and nothing is chained.
            if (owner.playingIndex == -1) {
                temp = null;
                break;
            }
            // For example, with playingIndex 2 and message 4 the first later voice message with an
            // empty path, the loop stops at i = 4 and playVoiceAt(4) runs.
            if (i > owner.playingIndex && temp.getType() == YoYoEnum.MessageType.MessageTypeVoice && TextUtils.isEmpty(temp.getFilePath())) {
                break;
            }
        }
        // 没有找到下一条语音
        if (i >= owner.messages.size()) {
            temp = null;
        }
        // Chaining stops when no next message was found, no current message exists, or the current
        // message is marked isHadPause.
        if (temp == null || currMsg == null || currMsg.isHadPause) {
            RefreshChatAdapterUtil.refreshVoiceView(owner.listView, owner, null, RefreshChatAdapterUtil.VoiceViewState.Default);
        } else {
            owner.playVoiceAt(i);
        }
    }
}
