/*
 * Confirm action of the account settings dialog: clears the stored user info in UserPrefs, then
 * dismisses the activity's confirmDialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.util.UserPrefs;

class ClearUserInfoClickListener implements View.OnClickListener {
   final AccountSettingActivity activity;

   ClearUserInfoClickListener(AccountSettingActivity accountSettingActivity) {
      this.activity = accountSettingActivity;
   }

   @Override
   public void onClick(View v) {
      UserPrefs.getInstance(activity).clearUserInfo();
      activity.confirmDialog.dismiss();
   }
}
