/*
 * Passes the adapter's operation changes on to MyFaceActivity.onListChanged.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.module.facecenter.adapter.OperateChangeListener;

class MyFaceScrollListener
  implements OperateChangeListener
{
  final MyFaceActivity activity;

  MyFaceScrollListener(MyFaceActivity activity)
  {
    this.activity = activity;
  }

  public void onOperateChanged(int from, int to)
  {
    this.activity.onListChanged(from, to);
  }
}
