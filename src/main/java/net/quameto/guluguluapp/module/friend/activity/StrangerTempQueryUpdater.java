/*
 * On the UI thread, replaces the activity's messages with the loaded list. The empty view and the
 * right button are then updated before the adapter refreshes, so both see the new contents.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

class StrangerTempQueryUpdater implements Runnable
{
  final StrangerTempQueryThread thread;
  final ArrayList list;

  StrangerTempQueryUpdater(StrangerTempQueryThread thread, ArrayList list)
  {
    this.list = list;
    this.thread = thread;
  }

  @Override
  public void run()
  {
    this.thread.activity.messages.clear();
    this.thread.activity.messages.addAll(this.list);
    this.thread.activity.updateEmptyView(this.thread.activity.messageAdapter);
    this.thread.activity.updateRightButton();
    this.thread.activity.messageAdapter.refresh();
  }
}
