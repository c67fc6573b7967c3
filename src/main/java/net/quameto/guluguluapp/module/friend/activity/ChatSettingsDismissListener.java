/*
 * Cancel button of the clear-history dialog; it only dismisses the dialog and clears nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class ChatSettingsDismissListener implements android.view.View.OnClickListener
{
  ChatSettingsDismissListener(ChatSettingsActivity settingsActivity)
  {
    activity = settingsActivity;
  }

  @Override
  public void onClick(View v)
  {
    activity.clearHistoryDialog.dismiss();
  }

  final ChatSettingsActivity activity;
}
