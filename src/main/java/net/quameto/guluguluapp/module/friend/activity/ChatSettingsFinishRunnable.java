/*
 * Finishes the settings screen that the blacklist checker was started for; the checker posts it to
 * the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ChatSettingsFinishRunnable implements Runnable
{
  ChatSettingsFinishRunnable(ChatSettingsBlacklistChecker checker)
  {
    task = checker;
  }

  @Override
  public void run()
  {
    task.activity.finish();
  }

  final ChatSettingsBlacklistChecker task;
}
