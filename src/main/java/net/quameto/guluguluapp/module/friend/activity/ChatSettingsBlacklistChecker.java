/*
 * Background thread that checks whether the current user is on the target's blacklist. If so, it
 * deletes the one-to-one chat history and the target's temporary message entry. It then finishes
 * the settings screen on the UI thread through ChatSettingsFinishRunnable.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;

class ChatSettingsBlacklistChecker extends Thread
{
  ChatSettingsBlacklistChecker(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void run()
  {
    blacklisted = BlackListDb.isMeIsHisBlackList(activity.targetId);
    if(blacklisted)
    {
      // 有拉黑则清掉聊天记录
      try
      {
        ChatMessageDbHelper.clearSingleChatHistory(activity.targetId);
        TemporaryChatDb.delOneTempMsg(null, activity.targetId);
      } catch(Exception e)
      {
      }
      // Failures while clearing are ignored, so the screen still closes whenever the user is
      // blacklisted.
      activity.runOnUiThread(new ChatSettingsFinishRunnable(ChatSettingsBlacklistChecker.this));
    }
  }

  final ChatSettingsActivity activity;
  private boolean blacklisted;
}
