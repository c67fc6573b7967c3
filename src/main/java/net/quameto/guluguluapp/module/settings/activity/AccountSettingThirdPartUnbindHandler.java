/*
 * Handles the server reply to unbinding a third-party account on the account settings screen. On a
 * non-null success it reads the third-party code back from the request that produced the reply,
 * deletes that stored token for the current user, and reloads the account settings. A failure with
 * code -801 opens UnbundlingRegisterActivity instead.
 */
package net.quameto.guluguluapp.module.settings.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ActivityLauncher;

class AccountSettingThirdPartUnbindHandler extends ResponeHandler<Response> {

   final AccountSettingActivity activity;

   AccountSettingThirdPartUnbindHandler(AccountSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   @Override
   public void onFailure(Response result, Object obj) {
      setCancelToast(false);
      if (result != null && result.getCode() == -801) {
         ActivityLauncher.startActivity(activity, UnbundlingRegisterActivity.class);
      }
   }

   @Override
   public void onSuccess(Response result, Object obj) {
      if (result != null) {
         // obj carries the original request, and its parameters are recovered through the
         // activity's bindHandler.
         HashMap<String, String> map = activity.bindHandler.getMapRequstObj(obj);
         String thirdPartCode = map.get("thirdPartCode");
         // parseInt throws if the request had no numeric thirdPartCode.
         activity.weiBoUtils.deletToken(XmppUtils.getCurrentUserName(), Integer.parseInt(thirdPartCode));
         activity.loadAccountSettings();
      }
   }
}
