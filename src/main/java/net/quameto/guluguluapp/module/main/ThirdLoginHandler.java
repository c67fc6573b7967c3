package net.quameto.guluguluapp.module.main;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.been.ThirdLoginResponse;

class ThirdLoginHandler extends ResponeHandler<ThirdLoginResponse>
{
  final LoginActivity activity;

  ThirdLoginHandler(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }

  @Override
  public void onFailure(ThirdLoginResponse paramResponse, Object paramObject)
  {
    onThirdLoginFailure(paramResponse, paramObject);
  }

  @Override
  public void onSuccess(ThirdLoginResponse paramResponse, Object paramObject)
  {
    onThirdLoginSuccess(paramResponse, paramObject);
  }

  public void onThirdLoginFailure(ThirdLoginResponse paramThirdLoginResponse, Object paramObject)
  {
    setCancelToast(false);
    LoadingDialog.hideLoading();
  }

  public void onThirdLoginSuccess(ThirdLoginResponse paramThirdLoginResponse, Object paramObject)
  {
    setCancelToast(true);
    if (paramThirdLoginResponse != null)
    {
      HashMap localHashMap = getMapRequstObj(paramObject);
      String str1 = (String)localHashMap.get("thirdPartUsername");
      String str2 = (String)localHashMap.get("thirdPartNickname");
      String str3 = (String)localHashMap.get("[thirdAvatarUrl]");
      String str4 = (String)localHashMap.get("thirdPartCode");
      String str5 = (String)localHashMap.get("[thirdGender]");
      String str6 = (String)localHashMap.get("token");
      this.activity.doLoginFull(paramThirdLoginResponse.username, paramThirdLoginResponse.password, str1, str2, str3, str4, str5, str6);
    }
  }
}
