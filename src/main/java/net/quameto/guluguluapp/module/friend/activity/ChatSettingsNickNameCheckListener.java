/*
 * Persists the show-nickname switch. Each change starts a new thread that writes the new state for
 * the current target, so the database write runs off the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;

class ChatSettingsNickNameCheckListener implements NoFocusCheckBoxChangeListener
{

  ChatSettingsNickNameCheckListener(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void onCheckedChanged(NoFocusCheckBox buttonView, boolean isChecked)
  {
    new ChatSettingsNickNameSaveThread(ChatSettingsNickNameCheckListener.this, isChecked).start();
  }

  final ChatSettingsActivity activity;
}
