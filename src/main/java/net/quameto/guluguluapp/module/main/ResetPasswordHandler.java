/*
 * Handles the reset-password reply for FindPasswordStep03Activity. onSuccess and onFailure only
 * delegate to the public onReset methods. A failure hides the loading dialog. A non-null success
 * shows the success toast and returns to LoginActivity carrying the user name and the new
 * password.
 */
package net.quameto.guluguluapp.module.main;

import android.content.Intent;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.FindPasswordResponse;
import net.quameto.guluguluapp.util.ToastUtil;

class ResetPasswordHandler extends ResponeHandler<FindPasswordResponse>
{
  final FindPasswordStep03Activity activity;

  ResetPasswordHandler(FindPasswordStep03Activity activity)
  {
    this.activity = activity;
  }

  @Override
  protected boolean isToastShowAtTop()
  {
    return true;
  }

  @Override
  public void onFailure(FindPasswordResponse response, Object request)
  {
    onResetFailure(response, request);
  }

  public void onResetFailure(FindPasswordResponse response, Object request)
  {
    LoadingDialog.hideLoading();
    setCancelToast(false);
  }

  public void onResetSuccess(FindPasswordResponse response, Object request)
  {
    LoadingDialog.hideLoading();
    if (response != null)
    {
      ToastUtil.showLongToast(R.string.reset_pwd_success);
      // The success toast is shown for any non-null response; only the cancel-toast flag depends
      // on code 1.
      setCancelToast(response.getCode() == 1);
      HashMap requestMap = getMapRequstObj(request);
      Intent intent = new Intent(this.activity.getContext(), LoginActivity.class);
      // CLEAR_TOP with SINGLE_TOP removes the activities above an existing LoginActivity and
      // delivers the intent to that instance instead of creating a new one.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      if (requestMap.containsKey("mobileNo"))
        intent.putExtra("userName", this.activity.originalName);
      else
        intent.putExtra("userName", this.activity.originalName);
      // The new password is read back from the request map under the bracketed key [password], so
      // the request must have been built with it.
      intent.putExtra("password", (String)requestMap.get("[password]"));
      this.activity.startActivity(intent);
    }
  }

  @Override
  public void onSuccess(FindPasswordResponse response, Object request)
  {
    onResetSuccess(response, request);
  }
}
