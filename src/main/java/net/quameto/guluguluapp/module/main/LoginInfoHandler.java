package net.quameto.guluguluapp.module.main;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.main.been.LoginInfoResponse;
import net.quameto.guluguluapp.util.LoginRequester;
import net.quameto.guluguluapp.util.ToastUtil;

class LoginInfoHandler extends LoginRequester
{
  final LoginActivity activity2;

  LoginInfoHandler(LoginActivity loginActivity, Activity activity)
  {
    super(activity);
    this.activity2 = loginActivity;
  }

  @Override
  public void onLoginFailure(LoginInfoResponse response)
  {
    LoadingDialog.hideLoading();
    super.onLoginFailure(response);
    if ((response != null) && (response.opCode == 1) && (response.getCode() == 1))
      ToastUtil.showToast(R.string.login_failed);
  }

  @Override
  public void onLoginResponse(LoginInfoResponse response)
  {
    super.onLoginResponse(response);
    if ((this.activity2.weiBoUtils != null) && (this.activity2.token != null))
      this.activity2.weiBoUtils.saveToken(this.activity2.token);
  }
}
