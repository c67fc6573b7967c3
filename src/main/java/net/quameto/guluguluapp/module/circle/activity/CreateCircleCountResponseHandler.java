/*
 * Stores the circle-count response in CreateCircleStep1Activity.circleCountModel. After a response
 * of any kind that field holds a model and is never null.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;

class CreateCircleCountResponseHandler extends ResponeHandler<CreateCircleCountModel>
{
  final CreateCircleStep1Activity activity;
  
  CreateCircleCountResponseHandler(CreateCircleStep1Activity activity)
  {
    this.activity = activity;
  }
  
  public void handleCountSuccess(CreateCircleCountModel response, Object requestObj)
  {
    // A null success and any failure both get a fresh empty model. In those cases refreshUi is not
    // called, so the screen keeps what it last showed. Only a real response reaches refreshUi.
    if (response == null) {
      this.activity.circleCountModel = new CreateCircleCountModel();
    } else {
      this.activity.circleCountModel = response;
      this.activity.refreshUi();
    }
  }
  
  public void handleCountFailure(CreateCircleCountModel response, Object requestObj)
  {
    this.activity.circleCountModel = new CreateCircleCountModel();
  }
  
  protected boolean isCancelToast()
  {
    return false;
  }
  
  public void onSuccess(CreateCircleCountModel response, Object requestObj)
  {
    handleCountSuccess(response, requestObj);
  }
  
  public void onFailure(CreateCircleCountModel response, Object requestObj)
  {
    handleCountFailure(response, requestObj);
  }
}
