/*
 * Waiting ImageLoadCallback stored with the task key that ImageLoadTask.deliverResult matches in
 * order to serve and remove it.
 */
package net.quameto.guluguluapp.ui.imageload;

public class PendingCallback{
    public PendingCallback(String url, String key, ImageLoadCallback callback) {
        this.url = url;
        this.taskKey = key;
        this.callback = callback;
    }

    String url;
    ImageLoadCallback callback;
    String taskKey;
}
