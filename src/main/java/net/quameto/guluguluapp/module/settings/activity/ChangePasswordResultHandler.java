/*
 * Handles the reply to a password change from ChangePasswordActivity, with the base handler's
 * toasts shown at the top. On a non-null success it saves updated login info built from the
 * activity's newPassword field and the request's newPassword value, then returns to
 * AccountSettingActivity. A failure only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.util.AppPrefs;

class ChangePasswordResultHandler extends ResponeHandler<Response> {

   final ChangePasswordActivity activity;

   ChangePasswordResultHandler(ChangePasswordActivity changePasswordActivity) {
      this.activity = changePasswordActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   @Override
   protected boolean isToastShowAtTop() {
      return true;
   }

   @Override
   public void onFailure(Response response, Object obj) {
      setCancelToast(false);
      LoadingDialog.hideLoading();
   }

   @Override
   public void onSuccess(Response response, Object obj) {
      setCancelToast(false);
      if (response != null) {
         try {
            // obj is the request parameter map. The unchecked cast and the save sit inside try, so
            // an error while storing login info is only logged and does not stop the return to
            // settings.
            HashMap<String, String> requestMap = (HashMap<String, String>) obj;
            String passWord = requestMap.get("newPassword");
            TimedEntry entry = new TimedEntry(null, null, activity.newPassword, passWord, null);
            AppPrefs.saveLoginInfo(entry);
         } catch (Exception e) {
            e.printStackTrace();
         }

         Intent intent = new Intent(activity, AccountSettingActivity.class);
         // FLAG_ACTIVITY_CLEAR_TOP closes the screens above an AccountSettingActivity that is
         // already in the back stack.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         activity.startActivity(intent);
         LoadingDialog.hideLoading();
      }
   }

}
