/*
 * Handles the reply to a third-party login request for LoginActivity. A failure sets the
 * cancel-toast flag to false and hides the loading dialog. A success reads the third-party details
 * back from the original request map and passes them to doLoginFull, together with the username
 * and password from the response.
 */
package net.quameto.guluguluapp.module.main;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.main.been.ThirdLoginResponse;

class ThirdLoginHandler extends ResponeHandler<ThirdLoginResponse>
{
  final LoginActivity activity;

  ThirdLoginHandler(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(ThirdLoginResponse response, Object request)
  {
    onThirdLoginFailure(response, request);
  }

  @Override
  public void onSuccess(ThirdLoginResponse response, Object request)
  {
    onThirdLoginSuccess(response, request);
  }

  public void onThirdLoginFailure(ThirdLoginResponse response, Object request)
  {
    setCancelToast(false);
    LoadingDialog.hideLoading();
  }

  public void onThirdLoginSuccess(ThirdLoginResponse response, Object request)
  {
    // The cancel-toast flag is set before the null check, so it is set even when the response is
    // null.
    setCancelToast(true);
    if (response != null)
    {
      // Every value comes from the map the request was sent with, including the bracketed keys
      // [thirdAvatarUrl] and [thirdGender]; a missing key is passed on to doLoginFull as null.
      HashMap requestMap = getMapRequstObj(request);
      String thirdUserName = (String)requestMap.get("thirdPartUsername");
      String thirdNickName = (String)requestMap.get("thirdPartNickname");
      String thirdAvatarUrl = (String)requestMap.get("[thirdAvatarUrl]");
      String thirdPartCode = (String)requestMap.get("thirdPartCode");
      String thirdGender = (String)requestMap.get("[thirdGender]");
      String token = (String)requestMap.get("token");
      this.activity.doLoginFull(response.username, response.password, thirdUserName, thirdNickName, thirdAvatarUrl, thirdPartCode, thirdGender, token);
    }
  }
}
