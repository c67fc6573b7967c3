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

  ResetPasswordHandler(FindPasswordStep03Activity paramFindPasswordStep03Activity)
  {
    this.activity = paramFindPasswordStep03Activity;
  }

  @Override
  protected boolean isToastShowAtTop()
  {
    return true;
  }

  @Override
  public void onFailure(FindPasswordResponse paramResponse, Object paramObject)
  {
    onResetFailure(paramResponse, paramObject);
  }

  public void onResetFailure(FindPasswordResponse paramFindPasswordResponse, Object paramObject)
  {
    LoadingDialog.hideLoading();
    setCancelToast(false);
  }

  public void onResetSuccess(FindPasswordResponse paramFindPasswordResponse, Object paramObject)
  {
    LoadingDialog.hideLoading();
    if (paramFindPasswordResponse != null)
    {
      ToastUtil.showLongToast(R.string.reset_pwd_success);
      setCancelToast(paramFindPasswordResponse.getCode() == 1);
      HashMap localHashMap = getMapRequstObj(paramObject);
      Intent localIntent = new Intent(this.activity.getContext(), LoginActivity.class);
      localIntent.setFlags(603979776);
      if (localHashMap.containsKey("mobileNo"))
        localIntent.putExtra("userName", this.activity.originalName);
      else
        localIntent.putExtra("userName", this.activity.originalName);
      localIntent.putExtra("password", (String)localHashMap.get("[password]"));
      this.activity.startActivity(localIntent);
    }
  }

  @Override
  public void onSuccess(FindPasswordResponse paramResponse, Object paramObject)
  {
    onResetSuccess(paramResponse, paramObject);
  }
}
