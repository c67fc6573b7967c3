/*
 * Thread that writes one show-nickname value for the settings screen's target id. Rapid toggles
 * start separate threads, and nothing orders their writes.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.ChatSettingsDb;

class ChatSettingsNickNameSaveThread extends Thread
{
  ChatSettingsNickNameSaveThread(ChatSettingsNickNameCheckListener listener, boolean isChecked)
  {
    owner = listener;
    checked = isChecked;
  }

  @Override
  public void run()
  {
    ChatSettingsDb.updateIsShowNickName(owner.activity.targetId, checked);
  }

  final ChatSettingsNickNameCheckListener owner;
  final boolean checked;
}
