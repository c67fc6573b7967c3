/*
 * Writes a downloaded face to the database on a background thread, then posts FaceNotifyRunnable
 * to the UI thread to announce it. The adapter's context must be an Activity, since it is cast for
 * runOnUiThread.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.app.Activity;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;

class FaceSaveThread extends Thread {
    final FaceListAdapter adapter;
    final FaceItemModel model;

    FaceSaveThread(FaceListAdapter adapter, FaceItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public void run() {
        FaceDb.insertOrUpdateFace(model);
        ((Activity) adapter.context).runOnUiThread(new FaceNotifyRunnable(this));
    }
}
