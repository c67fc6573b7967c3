/*
 * Handles the reply to the request sent from ChangeBindingPhonePasswordActivity. Every reply hides
 * the loading dialog, and only a non-null success opens ChangeBindingPhoneNumberActivity. Success
 * sets the cancel-toast flag to true, and failure leaves it unchanged.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ActivityLauncher;

class ChangeBindingPhonePasswordResultHandler extends ResponeHandler<Response> {

   final ChangeBindingPhonePasswordActivity activity;

   ChangeBindingPhonePasswordResultHandler(ChangeBindingPhonePasswordActivity changeBindingPhonePasswordActivity) {
      this.activity = changeBindingPhonePasswordActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   @Override
   public void onFailure(Response response, Object obj) {
      LoadingDialog.hideLoading();
   }

   @Override
   public void onSuccess(Response response, Object obj) {
      setCancelToast(true);
      LoadingDialog.hideLoading();
      if (response != null) {
         ActivityLauncher.startActivity(activity, ChangeBindingPhoneNumberActivity.class);
      }
   }

}
