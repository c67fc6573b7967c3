/*
 * Deletes the given faces' database rows by id off the UI thread, then hands the same list to
 * FaceDeleteFinishTask on the UI thread to update the screen.
 */
package net.quameto.guluguluapp.module.facecenter;

import java.util.List;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;

class FaceDeleteThread extends Thread {
    final MyFaceActivity activity;
    final List faces;

    FaceDeleteThread(MyFaceActivity activity, List list) {
        this.activity = activity;
        this.faces = list;
    }

    public void run() {
        for (int i = 0, size = this.faces.size(); i < size; i++) {
            FaceDb.delete(((FaceItemModel) this.faces.get(i)).id);
        }
        this.activity.runOnUiThread(new FaceDeleteFinishTask(this));
    }
}
