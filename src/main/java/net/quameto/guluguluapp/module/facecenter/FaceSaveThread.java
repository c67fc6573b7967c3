/*
 * Saves a face model to the database off the UI thread, then broadcasts completion back on the UI
 * thread.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.facecenter.model.FaceDetailModel;

class FaceSaveThread extends Thread
{
    final FaceDetailActivity activity;
    final FaceDetailModel faceModel;

    FaceSaveThread(FaceDetailActivity activity, FaceDetailModel faceModel)
  {
    this.activity = activity;
    this.faceModel = faceModel;
  }

  public void run()
  {
    FaceDb.insertOrUpdateFace(this.faceModel);
    // The broadcast is sent only after the insert returns, so receivers that read the database
    // find the face stored.
    this.activity.runOnUiThread(new DownloadBroadcastRunnable(this));
  }
}
