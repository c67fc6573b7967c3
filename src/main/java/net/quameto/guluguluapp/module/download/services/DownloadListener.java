/*
 * Callbacks a DownloadTask makes when a download starts, advances, fails or completes; each one
 * receives the task itself.
 */
package net.quameto.guluguluapp.module.download.services;

public interface DownloadListener {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task);

    void onError(DownloadTask task, Throwable ex);

    void onComplete(DownloadTask task);
}
