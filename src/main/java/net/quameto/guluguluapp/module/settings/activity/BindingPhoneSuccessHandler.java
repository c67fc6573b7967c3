/*
 * Completes phone binding when the server accepts the request from
 * BindingPhoneIdentifyingCodeActivity. A null success or any failure only hides the loading
 * dialog. A non-null success removes focus and the keyboard from the input and keeps the soft
 * keyboard hidden. It then updates the in-memory current user's member grade and mobile number and
 * returns to AccountSettingActivity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

class BindingPhoneSuccessHandler extends ResponeHandler<Response> {

   final BindingPhoneIdentifyingCodeActivity activity;

   BindingPhoneSuccessHandler(BindingPhoneIdentifyingCodeActivity identifyingCodeActivity) {
      this.activity = identifyingCodeActivity;
   }

   @Override
   protected boolean isCancelToast() {
      return false;
   }

   @Override
   public void onFailure(Response response, Object obj) {
      setCancelToast(false);
      LoadingDialog.hideLoading();
   }

   @Override
   public void onSuccess(Response response, Object obj) {
      setCancelToast(true);
      if (response == null) {
         LoadingDialog.hideLoading();
      } else {
         ViewUtil.unfocusView((View) activity.getInputView());
         ViewUtil.hideKeyboard(activity.getInputView());
         // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard from coming back when the window
         // regains focus.
         activity.getWindow().setSoftInputMode(
               WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         //更新内存中的用户
         UserItem user = XmppUtils.getCurrentUser();
         user.setMemberGrade(MemberGrade.CommonMember);
         // phoneNumber is a static field of the activity, so it must already hold the number
         // entered earlier in the flow.
         user.setMobileno(BindingPhoneIdentifyingCodeActivity.phoneNumber);
         //跳转到账号设置页
         Intent intent = new Intent(activity, AccountSettingActivity.class);
         // With CLEAR_TOP and SINGLE_TOP together, an AccountSettingActivity already in the back
         // stack has the screens above it closed. That existing instance then receives the intent
         // through onNewIntent instead of being recreated.
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         activity.startActivity(intent);
      }
   }

}
