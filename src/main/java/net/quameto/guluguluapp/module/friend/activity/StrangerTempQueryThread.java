/*
 * Loads stranger temporary messages into a fresh list off the UI thread while holding the lock on
 * the activity's messages. It then posts StrangerTempQueryUpdater to copy them in on the UI
 * thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.been.ChatMessage;

class StrangerTempQueryThread extends Thread
{
  final StrangerActivity activity;

  StrangerTempQueryThread(StrangerActivity act)
  {
    this.activity = act;
  }

  @Override
  public void run()
  {
    synchronized (this.activity.messages)
    {
      ArrayList<ChatMessage> messages = new ArrayList<>();
      TemporaryChatDb.queryStrangerTempMessage(messages);
      // The lock is released as soon as the runnable is posted, before the UI thread applies the
      // list.
      this.activity.runOnUiThread(new StrangerTempQueryUpdater(this, messages));
      return;
    }
  }
}
