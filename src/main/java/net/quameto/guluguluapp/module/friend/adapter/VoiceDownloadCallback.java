/*
 * Download listener for one voice message at a fixed list position. On error it asks the adapter
 * for a delayed refresh marked as failed. On completion it saves the file path through a
 * PathUpdateThread and asks for a delayed refresh with the path, marked as successful. Start and
 * progress events are ignored.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import net.quameto.guluguluapp.module.download.services.DownloadListener;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class VoiceDownloadCallback implements DownloadListener {

    final ChatConversationAdapter owner;
    final ChatMessage message;
    final int position;

    VoiceDownloadCallback(ChatConversationAdapter owner,ChatMessage message,int position){
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onStart(DownloadTask task) {

    }

    @Override
    public void onError(DownloadTask task, Throwable exeception) {
        owner.refreshItemDelayed(null, message, position, false);
    }

    @Override
    public void onProgress(DownloadTask task) {

    }

    @Override
    public void onComplete(DownloadTask task) {
        String path = task.getFilePath();
        PathUpdateThread updateThread = new PathUpdateThread(this,path);
        updateThread.start();
        // The database write and this refresh request are not ordered against each other, since
        // the write runs on its own thread.
        owner.refreshItemDelayed(path, message, position, true);
    }
}
