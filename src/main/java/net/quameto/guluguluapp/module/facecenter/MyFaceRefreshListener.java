/*
 * Pull-to-refresh for MyFaceActivity's list. Pulling down reloads from page 1, and pulling up
 * requests pageIndex as it stands.
 */
package net.quameto.guluguluapp.module.facecenter;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.mobeta.android.dslv.DragSortListView;

class MyFaceRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<DragSortListView>
{
  final MyFaceActivity activity;

  MyFaceRefreshListener(MyFaceActivity activity)
  {
    this.activity = activity;
  }

  public void onPullDownToRefresh(PullToRefreshBase<DragSortListView> refreshView)
  {
    // While loadingMore is set, both gestures do nothing, so only one request runs at a time. The
    // flag is not cleared here.
    if (!this.activity.loadingMore)
    {
      this.activity.loadingMore = true;
      this.activity.pageIndex = 1;
      this.activity.requestFaces();
    }
  }

  public void onPullUpToRefresh(PullToRefreshBase<DragSortListView> refreshView)
  {
    if (!this.activity.loadingMore)
    {
      this.activity.loadingMore = true;
      this.activity.requestFaces();
    }
  }
}
