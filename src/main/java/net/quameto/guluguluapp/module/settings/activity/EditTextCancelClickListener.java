/*
 * Cancel button handler for BaseEditTextActivity; a click passes control to the activity's
 * onReady.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class EditTextCancelClickListener implements View.OnClickListener {

   final BaseEditTextActivity activity;

   EditTextCancelClickListener(BaseEditTextActivity baseEditTextActivity) {
      this.activity = baseEditTextActivity;
   }

   @Override
   public void onClick(View v) {
      activity.onReady();
   }

}
