/*
 * Stores the result of the create-circle count request on PlayCircleActivity, so that after any
 * response countModel is non-null.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;

class PlayCircleCountResponseHandler extends ResponeHandler<CreateCircleCountModel> {
	final PlayCircleActivity activity;

	PlayCircleCountResponseHandler(PlayCircleActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleCreateCircleCount(CreateCircleCountModel creatCircleCountModel, Object requestObj) {
		// A null success body is replaced by a default-constructed model, so code reading
		// countModel afterwards gets an object either way.
		if (creatCircleCountModel == null) {
			activity.countModel = new CreateCircleCountModel();
		} else {
			activity.countModel = creatCircleCountModel;
		}
	}

	public void handleCreateCircleCountError(CreateCircleCountModel creatCircleCountModel, Object requestObj) {
		// Failure ignores whatever response came back and falls back to the same default model as
		// an empty success.
		activity.countModel = new CreateCircleCountModel();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CreateCircleCountModel response, Object requestObj) {
		handleCreateCircleCountError(response, requestObj);
	}

	@Override
	public void onSuccess(CreateCircleCountModel response, Object requestObj) {
		handleCreateCircleCount(response, requestObj);
	}
}
