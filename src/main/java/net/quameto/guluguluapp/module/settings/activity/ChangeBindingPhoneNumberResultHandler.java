/*
 * Handles the reply to submitting a new phone number in ChangeBindingPhoneNumberActivity. A
 * non-null success passes the returned WebPageItem to goToIdentifyingCode. A failure with code
 * -704 instead opens BindingPhoneIdentifyingCodeActivity directly, with the entered number and
 * type 2 in a bundle. Every path hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.WebPageItem;
import net.quameto.guluguluapp.util.ActivityLauncher;

class ChangeBindingPhoneNumberResultHandler extends ResponeHandler<WebPageItem> {

   final ChangeBindingPhoneNumberActivity activity;

   ChangeBindingPhoneNumberResultHandler(ChangeBindingPhoneNumberActivity changeBindingPhoneNumberActivity) {
      this.activity = changeBindingPhoneNumberActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   public void handleChangeSuccess(WebPageItem response, Object obj) {
      // Only success sets the cancel-toast flag, to true; the failure path leaves it at whatever
      // value it already had.
      setCancelToast(true);
      if (response == null) {
         LoadingDialog.hideLoading();
      } else {
         LoadingDialog.hideLoading();
         activity.goToIdentifyingCode(response);
      }
   }

   public void handleChangeFailure(WebPageItem response, Object obj) {
      LoadingDialog.hideLoading();
      if (response != null && response.getCode() == -704) {
         Bundle bundle = new Bundle();
         // The code-entry screen receives the number under the key "number" and type 2 under
         // "type".
         bundle.putString("number", activity.phoneNumber);
         bundle.putInt("type", 2);
         LoadingDialog.hideLoading();
         ActivityLauncher.startActivityWithBundle(activity,
               BindingPhoneIdentifyingCodeActivity.class, false, bundle);
      }
   }

   @Override
   public void onFailure(WebPageItem response, Object obj) {
      handleChangeFailure(response, obj);
   }

   @Override
   public void onSuccess(WebPageItem response, Object obj) {
      handleChangeSuccess(response, obj);
   }
}
