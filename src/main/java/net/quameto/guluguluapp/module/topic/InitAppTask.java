/*
 * UI-thread task that CacheLoadThread posts when a cache read fails after the post list was read;
 * it only hides the shared loading dialog.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class InitAppTask implements Runnable {
    final CacheLoadThread loader;

    InitAppTask(final CacheLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        LoadingDialog.hideLoading();
    }
}
