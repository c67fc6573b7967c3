/*
 * Writes a downloaded voice file's path into the stored chat message's path column on a background
 * thread. It uses the callback's message id and the owner adapter's group-chat flag.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;

class PathUpdateThread extends Thread {

    final String path;
    final VoiceDownloadCallback parent;
    
    PathUpdateThread(VoiceDownloadCallback parent,String path){
        this.parent = parent;
        this.path = path;
    }

    @Override
    public void run() {
        ChatMessageDbHelper.updateChatMessageByMessageId(parent.owner.isGroupChat, parent.message.getMessageId(), "path", path);
    }
}
