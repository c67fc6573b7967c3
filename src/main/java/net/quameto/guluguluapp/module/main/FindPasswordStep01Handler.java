package net.quameto.guluguluapp.module.main;

import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class FindPasswordStep01Handler extends ResponeHandler<Response>
{
  final FindPasswordStep01Activity activity;

  FindPasswordStep01Handler(FindPasswordStep01Activity paramFindPasswordStep01Activity)
  {
    this.activity = paramFindPasswordStep01Activity;
  }

  @Override
  protected boolean isToastShowAtTop()
  {
    return true;
  }

  @Override
  public void onFailure(Response paramResponse, Object paramObject)
  {
    LoadingDialog.hideLoading();
    setCancelToast(false);
    if ((paramResponse != null) && (paramResponse.getCode() == -704))
    {
      this.activity.finish();
      FindPasswordStep02Activity.start(this.activity.getContext(), this.activity.params.get("mobileNo"));
    }
  }

  @Override
  public void onSuccess(Response paramResponse, Object paramObject)
  {
    LoadingDialog.hideLoading();
    if (paramResponse != null)
    {
      int i = paramResponse.getCode();
      setCancelToast(i == 1);
      Map localMap = getMapRequstObj(paramObject);
      if (i == 1)
      {
        this.activity.finish();
        FindPasswordStep02Activity.start(this.activity.getContext(), (String)localMap.get("mobileNo"));
      }
    }
  }
}
