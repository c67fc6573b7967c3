/*
 * Carries a voice download result back to the chat list. On failure it shows the download-failed
 * state and stops. On success it marks the message read, stores the local path on the message,
 * switches its view to the playing state and starts playback at the given position. Any Throwable
 * from these steps ends the run with no further handling.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.friend.been.ChatMessage;
import net.quameto.guluguluapp.module.friend.utils.RefreshChatAdapterUtil;

class VoicePlayRunnable implements Runnable {

    final ChatMessage message;
    final String path;
    final int position;
    final ChatConversationAdapter owner;
    final boolean success;
    
    VoicePlayRunnable(ChatConversationAdapter owner, boolean success, ChatMessage message, String path, int position){
        this.owner = owner;
        this.success = success;
        this.message = message;
        this.path = path;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            if (!success) {
                RefreshChatAdapterUtil.refreshVoiceView(owner.listView, owner, message, RefreshChatAdapterUtil.VoiceViewState.DownloadFail);
                return;
            }
            // The steps run in order, so the message holds its file path before its view is
            // switched and playback begins.
            owner.markMessageRead(message);
            message.setFilePath(path);
            RefreshChatAdapterUtil.refreshVoiceView(owner.listView, owner, message, RefreshChatAdapterUtil.VoiceViewState.Play);
            owner.playVoiceFile(position, path);
        } catch (Throwable e) {

        }
    }
}
