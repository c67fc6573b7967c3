/*
 * Back button listener that just finishes the chat settings screen.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class ChatSettingsBackListener implements android.view.View.OnClickListener
{

  ChatSettingsBackListener(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.finish();
  }

  final ChatSettingsActivity activity;
}
