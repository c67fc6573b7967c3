/*
 * Saves the reordered MyFaceAdapter list to the database off the UI thread, then raises the static
 * MyFaceActivity.facesChanged flag.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.facecenter.MyFaceActivity;

class UpdateFacesThread extends Thread {

    final MyFaceAdapter adapter;

    UpdateFacesThread(MyFaceAdapter adapter) {
        this.adapter = adapter;
    }

    public void run() {
        FaceDb.updateFaces(adapter.faceList, 0, adapter.faceList.size());
        MyFaceActivity.facesChanged = true;
    }
}
