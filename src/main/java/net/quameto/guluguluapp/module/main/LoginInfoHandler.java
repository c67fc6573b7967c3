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

  LoginInfoHandler(LoginActivity paramLoginActivity, Activity paramActivity)
  {
    super(paramActivity);
    this.activity2 = paramLoginActivity;
  }

  @Override
  public void onLoginFailure(LoginInfoResponse paramLoginInfoResponse)
  {
    LoadingDialog.hideLoading();
    super.onLoginFailure(paramLoginInfoResponse);
    if ((paramLoginInfoResponse != null) && (paramLoginInfoResponse.opCode == 1) && (paramLoginInfoResponse.getCode() == 1))
      ToastUtil.showToast(R.string.login_failed);
  }

  @Override
  public void onLoginResponse(LoginInfoResponse paramLoginInfoResponse)
  {
    super.onLoginResponse(paramLoginInfoResponse);
    if ((this.activity2.weiBoUtils != null) && (this.activity2.token != null))
      this.activity2.weiBoUtils.saveToken(this.activity2.token);
  }
}
