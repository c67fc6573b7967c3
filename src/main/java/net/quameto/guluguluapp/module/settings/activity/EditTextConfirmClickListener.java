/*
 * Confirm button handler for BaseEditTextActivity; a click passes control to saveAndFinish, which
 * does the saving and closing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class EditTextConfirmClickListener implements View.OnClickListener {

   final BaseEditTextActivity activity;

   EditTextConfirmClickListener(BaseEditTextActivity baseEditTextActivity) {
      this.activity = baseEditTextActivity;
   }

   @Override
   public void onClick(View v) {
      activity.saveAndFinish();
   }

}
