/*
 * Runs on the UI thread and passes the loader's list and payload to applyCollects, so that call
 * runs on the main thread, where views may be changed.
 */
package net.quameto.guluguluapp.module.settings.activity;

class MeCollectLoadRunnable implements Runnable {
    final MeCollectLoadThread loader;

    MeCollectLoadRunnable(MeCollectLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.applyCollects(loader.list, loader.payload);
    }
}
