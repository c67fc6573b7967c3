/*
 * Receives the create-circle count for DisplayCircleActivity. Success stores the model on the
 * activity and makes the title bar's right button visible. Failure does nothing, so the button
 * keeps whatever visibility it had.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;

class CreateCircleCountHandler extends ResponeHandler<CreateCircleCountModel> {
	
	final DisplayCircleActivity activity;
	
	CreateCircleCountHandler(DisplayCircleActivity act){
		this.activity = act;
	}
	
	public void onCountLoaded(CreateCircleCountModel countModel, Object responseObj) {
		// circleCount is stored before the button is shown, so the count is already set by the
		// time the button is visible.
		activity.circleCount = countModel;
		activity.titlebar.getRightBtn().setVisibility(View.VISIBLE);
	}
	
	public void onCountFailed(CreateCircleCountModel countModel, Object responseObj) {
	}

	@Override
	public void onFailure(CreateCircleCountModel response, Object obj) {
		onCountFailed(response, obj);
	}

	@Override
	public void onSuccess(CreateCircleCountModel response, Object obj) {
		onCountLoaded(response, obj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
