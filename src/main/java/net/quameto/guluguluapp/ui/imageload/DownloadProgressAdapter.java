/*
 * Bridges download events to an ImageLoadTask. Progress percent goes to the task's progress
 * listener, and on completion the downloaded file is decoded into the task's result, which
 * loadImage returns after the download run ends. Start and error do nothing, so a failed download
 * leaves result null.
 */
package net.quameto.guluguluapp.ui.imageload;

import java.io.File;

import net.quameto.guluguluapp.module.download.services.DownloadListener;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.util.DebugLogcat;

class DownloadProgressAdapter implements DownloadListener {

    final ImageLoadTask task;

    DownloadProgressAdapter(ImageLoadTask task) {
        this.task = task;
    }


    @Override
    public void onStart(DownloadTask download) {
    }

    @Override
    public void onProgress(DownloadTask download) {
        if (task.progressListener != null) {
            DebugLogcat.logDebug("jdoe", "下载进度：" + download.getPercent());
            task.progressListener.onProgressUpdate(task.localPath, null, (int) download.getPercent(), 100);
        }

    }

    @Override
    public void onComplete(DownloadTask download) {
        task.result = GifLoader.decodeFile(new File(download.getFilePath()), task.useDirectCallback);
    }

    @Override
    public void onError(DownloadTask download, Throwable error) {

    }
}
