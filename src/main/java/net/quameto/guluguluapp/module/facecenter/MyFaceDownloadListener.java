/*
 * Keeps MyFaceActivity's owned-face count, float view, header title and selection controls in step
 * with the face adapter.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.module.facecenter.adapter.FaceActionListener;

class MyFaceDownloadListener
  implements FaceActionListener
{
  final MyFaceActivity activity;

  MyFaceDownloadListener(MyFaceActivity activity)
  {
    this.activity = activity;
  }

  public void onFaceSelected(int count)
  {
    // The same count goes to the float view, to the header title with its label, and into
    // updateTitleButton.
    this.activity.ownedCount = count;
    this.activity.floatViewManager.setItemCount(count);
    this.activity.headerView.setTitle(count, "已下载");
    this.activity.updateTitleButton();
  }

  public void onFaceOperated(int from, int to)
  {
    // After a move, the owned count is read from the adapter's divider position, since a drag can
    // cross the divider.
    this.activity.ownedCount = this.activity.faceAdapter.getDividerPosition();
    this.activity.updateSelectionState();
  }
}
