/*
 * Handles the reply to the identifying-code request from BindingPhoneIdentifyingCodeActivity and
 * branches on the activity's requestType. For "code", a non-null success clears focus and the
 * keyboard from the input and sets the in-memory user's member grade and mobile number. It also
 * writes the number to the user database and opens BindingPhoneSucceedActivity with the activity's
 * type. Any other requestType only shows the dispatch_check_and_accept toast. Failures hide the
 * dialog and keyboard.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.AboutCircleWebItem;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

class IdentifyingCodeResultHandler extends ResponeHandler<AboutCircleWebItem> {

   final BindingPhoneIdentifyingCodeActivity activity;

   IdentifyingCodeResultHandler(BindingPhoneIdentifyingCodeActivity identifyingCodeActivity) {
      this.activity = identifyingCodeActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   public void handleIdentifyingSuccess(AboutCircleWebItem response, Object obj) {
      setCancelToast(true);
      if (response == null) {
         LoadingDialog.hideLoading();
      } else {
         if ("code".equals(activity.requestType)) {
            ViewUtil.unfocusView((View) activity.getInputView());
            ViewUtil.hideKeyboard(activity.getInputView());
            LoadingDialog.hideLoading();
            //1、更新内存中的用户
            UserItem user = XmppUtils.getCurrentUser();
            user.setMemberGrade(MemberGrade.CommonMember);
            user.setMobileno(BindingPhoneIdentifyingCodeActivity.phoneNumber);

            //2、更新数据库中的用户
            UserDbUtils.update(user.getUsername(), "mobileNo", BindingPhoneIdentifyingCodeActivity.phoneNumber);

            Bundle bundle = new Bundle();
            // type is forwarded so that the success screen receives the same type as this flow.
            bundle.putInt("type", activity.type);
            ActivityLauncher.startActivityWithBundle(activity,
                  BindingPhoneSucceedActivity.class, false, bundle);
         } else {
            ToastUtil.showToast(activity.getString(R.string.dispatch_check_and_accept));
         }
         // Reached after either branch, so the dialog is also closed when only the toast is shown.
         LoadingDialog.hideLoading();
      }
   }

   public void handleIdentifyingFailure(AboutCircleWebItem response, Object obj) {
      setCancelToast(false);
      LoadingDialog.hideLoading();
      ViewUtil.hideKeyboard(activity.getInputView());
   }

   @Override
   public void onFailure(AboutCircleWebItem response, Object obj) {
      handleIdentifyingFailure(response, obj);
   }

   @Override
   public void onSuccess(AboutCircleWebItem response, Object obj) {
      handleIdentifyingSuccess(response, obj);
   }

}
