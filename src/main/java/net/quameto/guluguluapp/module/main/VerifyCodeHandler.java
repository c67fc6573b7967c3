/*
 * Handles the verification-code reply in FindPasswordStep02Activity. A failure hides the keyboard
 * and resets the resend countdown. A code-1 success either only clears resendState or opens
 * FindPasswordStep03Activity and closes this screen. Step three is opened by verify code when
 * hasMobileNo is set, and by profile fields otherwise.
 */
package net.quameto.guluguluapp.module.main;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.util.ViewUtil;

class VerifyCodeHandler extends ResponeHandler<Response>
{
  final FindPasswordStep02Activity activity;

  VerifyCodeHandler(FindPasswordStep02Activity activity)
  {
    this.activity = activity;
  }

  @Override
  protected boolean isToastShowAtTop()
  {
    return true;
  }

  @Override
  public void onFailure(Response response, Object request)
  {
    LoadingDialog.hideLoading();
    setCancelToast(false);
    ViewUtil.hideKeyboard(this.activity.testingCodeEdit);
    this.activity.resetCountdown();
  }

  @Override
  public void onSuccess(Response response, Object request)
  {
    LoadingDialog.hideLoading();
    if (response != null)
    {
      int code = response.getCode();
      setCancelToast(code == 1);
      if (code == 1)
      {
        if (this.activity.hasMobileNo)
        {
          this.activity.testingCodeEdit.getText().toString();
          // When resendState is 1, it is cleared and the method returns before opening step three
          // or finishing, so the user stays on this screen.
          if (this.activity.resendState == 1)
          {
            this.activity.resendState = 0;
            return;
          }
          this.activity.resendState = 0;
          // Step three receives the mobile number and verify code from params, plus both user
          // names.
          FindPasswordStep03Activity.startWithVerifyCode(this.activity.getContext(), this.activity.params.get("mobileNo"), this.activity.params.get("verifyCode"), this.activity.userName, this.activity.params.get("username"));
          ViewUtil.hideKeyboard(this.activity.testingCodeEdit);
        }
        else
        {
          // Without a mobile number, the nickname, gender and city from params are passed instead
          // of a verify code.
          FindPasswordStep03Activity.startWithProfile(this.activity.getContext(), this.activity.userName, this.activity.params.get("username"), this.activity.params.get("nickname"), this.activity.params.get("gender"), this.activity.params.get("city"));
          ViewUtil.hideKeyboard(this.activity.testingCodeEdit);
        }
        this.activity.finish();
      }
    }
  }
}
