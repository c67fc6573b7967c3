/*
 * Dialog option on the account settings screen that stores the position and label it was created
 * for. A click starts binding that third-party account through bindThirdPart and then closes
 * confirmDialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class OptionClickListener implements View.OnClickListener {

   final AccountSettingActivity activity;
   final int position;
   final String label;

   OptionClickListener(AccountSettingActivity accountSettingActivity,
         int position, String label) {
      this.activity = accountSettingActivity;
      this.position = position;
      this.label = label;
   }

   @Override
   public void onClick(View v) {
      activity.bindThirdPart(position, label);
      activity.confirmDialog.dismiss();
   }

}
