/*
 * Confirm button of the clear-history dialog. It closes the dialog, clears the history and removes
 * the temporary chat entry for the group or person. It then broadcasts so temporary chat lists
 * refresh.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ChatSettingsClearHistoryListener implements android.view.View.OnClickListener
{
  ChatSettingsClearHistoryListener(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.clearHistoryDialog.dismiss();
    activity.clearChatHistory();

    // Group entries are keyed by roomId and one-to-one entries by targetId; the other argument
    // stays null.
    if(activity.isGroup)
    {
      TemporaryChatDb.delOneTempMsg(activity.roomId, null);
    }
    else
    {
      TemporaryChatDb.delOneTempMsg(null, activity.targetId);
    }
    ChatActivityEnterclose.sendRefreshTempChatBroadcast();
  }

  final ChatSettingsActivity activity;
}
