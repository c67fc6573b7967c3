/*
 * Appends the current user's faces from the database to the shared cache off the UI thread, then
 * posts FaceLoadUiTask to start the server request.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class FaceLoadThread extends Thread {
    final FaceCenterActivity activity;

    FaceLoadThread(FaceCenterActivity activity) {
        this.activity = activity;
    }

    public void run() {
        FaceCenterActivity.allFaces.addAll(FaceDb.queryFaces(XmppUtils.getCurrentUserName()));
        this.activity.runOnUiThread(new FaceLoadUiTask(this));
    }
}
