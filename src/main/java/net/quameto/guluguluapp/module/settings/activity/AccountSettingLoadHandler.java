/*
 * Receives the result of loading the account settings for AccountSettingActivity. Both paths hide
 * the loading dialog and reset the cancel-toast flag to false. Only a non-null success bean is
 * passed to showAccountInfo.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.AccountSettingBean;

class AccountSettingLoadHandler extends ResponeHandler<AccountSettingBean> {

   final AccountSettingActivity activity;

   AccountSettingLoadHandler(AccountSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   public void handleSettingLoaded(AccountSettingBean response, Object obj) {
      LoadingDialog.hideLoading();
      setCancelToast(false);
      // A null bean still closes the dialog but leaves the info already on screen as it was.
      if (response != null) {
         activity.showAccountInfo(response);
      }
   }

   public void handleSettingFailure(AccountSettingBean response, Object obj) {
      setCancelToast(false);
      LoadingDialog.hideLoading();
   }

   @Override
   public void onFailure(AccountSettingBean response, Object obj) {
      handleSettingFailure(response, obj);
   }

   @Override
   public void onSuccess(AccountSettingBean response, Object obj) {
      handleSettingLoaded(response, obj);
   }
}
