/*
 * Fills the shared face cache from the database off the UI thread, runs syncFaceList on it and
 * then posts MyFaceLoadFinishTask.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class MyFaceLoadThread extends Thread {
    final MyFaceActivity activity;

    MyFaceLoadThread(MyFaceActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (FaceCenterActivity.allFaces == null) {
            FaceCenterActivity.allFaces = FaceDb.queryFaces(XmppUtils.getCurrentUserName());
        }
        FaceCenterActivity.allFaces.addAll(FaceDb.queryFaces(XmppUtils.getCurrentUserName()));
        // Runs here so the UI task finds the cache already deduplicated, ordered and counted in
        // ownedCount.
        this.activity.syncFaceList();
        this.activity.runOnUiThread(new MyFaceLoadFinishTask(this));
    }
}
