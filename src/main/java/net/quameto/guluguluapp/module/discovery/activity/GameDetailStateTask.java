/*
 * Runs on the UI thread after GameDetailStateThread has set the game item's state. It redraws the
 * progress view of the download button from that state.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;

class GameDetailStateTask implements Runnable {

    final GameDetailStateThread thread;

    GameDetailStateTask(GameDetailStateThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        GameDownloadHelper.updateDownloadButton(
            thread.activity.downloadView.getButtonProgressView(), thread.activity.gameItem.getState());
    }
}
