/*
 * Extends the shared login flow for LoginActivity. On failure it hides the loading dialog and may
 * add a toast. After a response it saves the activity's token through weiBoUtils.
 */
package net.quameto.guluguluapp.module.main;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.util.LoginRequester;
import net.quameto.guluguluapp.util.ToastUtil;

class LoginInfoHandler extends LoginRequester
{
  final LoginActivity loginActivity;

  LoginInfoHandler(LoginActivity loginActivity, Activity activity)
  {
    super(activity);
    this.loginActivity = loginActivity;
  }

  @Override
  public void onLoginFailure(LoginInfoResponse response)
  {
    LoadingDialog.hideLoading();
    super.onLoginFailure(response);
    // The superclass handling always runs first. The extra login-failed toast appears only when
    // both opCode and the response code equal 1.
    if ((response != null) && (response.opCode == 1) && (response.getCode() == 1))
      ToastUtil.showToast(R.string.login_failed);
  }

  @Override
  public void onLoginResponse(LoginInfoResponse response)
  {
    super.onLoginResponse(response);
    // Both must be set; token is filled by LoginReceiver when a userToken broadcast arrives.
    if ((this.loginActivity.weiBoUtils != null) && (this.loginActivity.token != null))
      this.loginActivity.weiBoUtils.saveToken(this.loginActivity.token);
  }
}
