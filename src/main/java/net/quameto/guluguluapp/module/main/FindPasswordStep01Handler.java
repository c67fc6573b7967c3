/*
 * Handles the server reply to the first password-recovery request by hiding the loading dialog
 * and, when the server accepts it, closing this screen and opening FindPasswordStep02Activity with
 * the mobile number.
 */
package net.quameto.guluguluapp.module.main;

import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class FindPasswordStep01Handler extends ResponeHandler<Response>
{
  final FindPasswordStep01Activity activity;

  FindPasswordStep01Handler(FindPasswordStep01Activity activity)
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
    // A failure whose code is -704 still advances to step two, but it takes the mobile number from
    // the activity's own params rather than from the request map.
    if ((response != null) && (response.getCode() == -704))
    {
      this.activity.finish();
      FindPasswordStep02Activity.start(this.activity.getContext(), this.activity.params.get("mobileNo"));
    }
  }

  @Override
  public void onSuccess(Response response, Object request)
  {
    LoadingDialog.hideLoading();
    if (response != null)
    {
      int code = response.getCode();
      // The cancel-toast flag is set only for code 1; on any other code the request map is read
      // but nothing else happens.
      setCancelToast(code == 1);
      Map requestMap = getMapRequstObj(request);
      if (code == 1)
      {
        this.activity.finish();
        FindPasswordStep02Activity.start(this.activity.getContext(), (String)requestMap.get("mobileNo"));
      }
    }
  }
}
