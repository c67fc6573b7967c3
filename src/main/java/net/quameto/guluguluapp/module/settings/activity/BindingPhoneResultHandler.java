/*
 * Handles the reply to the bind-phone request sent from BindingPhoneActivity. A non-null success
 * moves on to the identifying-code step through goToIdentifyingCode. A failure with code -704
 * takes the same step. Any other failure only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.WebPageItem;

class BindingPhoneResultHandler extends ResponeHandler<WebPageItem> {

   final BindingPhoneActivity activity;

   BindingPhoneResultHandler(BindingPhoneActivity bindingPhoneActivity) {
      this.activity = bindingPhoneActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   public void handleBindingSuccess(WebPageItem response, Object obj) {
      // Success sets the cancel-toast flag to true, while failure sets it to false, so the base
      // handler's toast handling differs between the two paths.
      setCancelToast(true);
      if (response != null) {
         activity.goToIdentifyingCode();
      }
   }

   public void handleBindingFailure(WebPageItem response, Object obj) {
      LoadingDialog.hideLoading();
      setCancelToast(false);
      if (response != null && response.getCode() == -704) {
         activity.goToIdentifyingCode();
      }
   }

   @Override
   public void onFailure(WebPageItem response, Object obj) {
      handleBindingFailure(response, obj);
   }

   @Override
   public void onSuccess(WebPageItem response, Object obj) {
      handleBindingSuccess(response, obj);
   }
}
