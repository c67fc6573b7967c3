package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;

class PlayCircleCountResponseHandler extends ResponeHandler<CreateCircleCountModel> {
	final PlayCircleActivity activity;

	PlayCircleCountResponseHandler(PlayCircleActivity playcircleactivity) {
		super();
		activity = playcircleactivity;
	}

	public void handleCreateCircleCount(CreateCircleCountModel creatCircleCountModel, Object obj) {
		if (creatCircleCountModel == null) {
			activity.countModel = new CreateCircleCountModel();
		} else {
			activity.countModel = creatCircleCountModel;
		}
	}

	public void handleCreateCircleCountError(CreateCircleCountModel creatCircleCountModel, Object obj) {
		activity.countModel = new CreateCircleCountModel();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CreateCircleCountModel response, Object obj) {
		handleCreateCircleCountError(response, obj);
	}

	@Override
	public void onSuccess(CreateCircleCountModel response, Object obj) {
		handleCreateCircleCount(response, obj);
	}
}
