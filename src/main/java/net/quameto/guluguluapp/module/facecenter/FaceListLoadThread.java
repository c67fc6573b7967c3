package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.db.FaceDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * Fills the shared face list from the database off the UI thread.
 */
class FaceListLoadThread extends Thread
{
  final FaceDetailActivity activity;

  FaceListLoadThread(FaceDetailActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    if (FaceCenterActivity.allFaces == null)
      FaceCenterActivity.allFaces = FaceDb.queryFaces(XmppUtils.getCurrentUserName());
    // When the list was null it is filled above; otherwise the query is appended here.
    else
      FaceCenterActivity.allFaces.addAll(FaceDb.queryFaces(XmppUtils.getCurrentUserName()));
  }
}
