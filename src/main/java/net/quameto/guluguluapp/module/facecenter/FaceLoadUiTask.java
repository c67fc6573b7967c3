/*
 * UI-thread step after the database load: shows the loading dialog, which the list response
 * handler hides, and requests the face list.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class FaceLoadUiTask implements Runnable {
    final FaceLoadThread loadThread;

    FaceLoadUiTask(FaceLoadThread loadThread) {
        this.loadThread = loadThread;
    }

    public void run() {
        LoadingDialog.showLoading(this.loadThread.activity.getContext());
        this.loadThread.activity.requestFaces();
    }
}
