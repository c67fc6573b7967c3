/*
 * Receives the face-detail network response for FaceDetailActivity and forwards onSuccess and
 * onFailure to named methods. Success fills the activity's fields and binds the detail, while
 * failure only hides the loading dialog. Both paths hide the dialog first so it never stays on
 * screen.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FaceDetailModel;

class FaceDetailResponseHandler extends ResponeHandler<FaceDetailModel>{

	final FaceDetailActivity activity;
	
	FaceDetailResponseHandler(FaceDetailActivity activity) {

		this.activity = activity;
	}
	  public void onDetailLoaded(FaceDetailModel detail, Object userData)
	  {
	    LoadingDialog.hideLoading();
	    // The scroll view stays hidden until a detail has arrived.
	    this.activity.scrollView.setVisibility(View.VISIBLE);
	    this.activity.adapter.setFaceType(detail.dirName);
	    this.activity.advancePrice = detail.normalPrice;
	    this.activity.normalPrice = detail.honorPrice;
	    this.activity.detail = detail;
	    // The status is worked out against the shared FaceCenterActivity.allFaces list before
	    // binding, so bindDetail and the button reflect this device's copies of the faces.
	    this.activity.detail.updateFaceStatus(FaceCenterActivity.allFaces);
	    this.activity.bindDetail(this.activity.detail);
	  }

	public void onDetailFailed(FaceDetailModel model, Object userData) {
		LoadingDialog.hideLoading();	
	}

	@Override
	public void onFailure(FaceDetailModel response, Object userData) {
		onDetailFailed(response, userData);
		
	}

	@Override
	public void onSuccess(FaceDetailModel response, Object userData) {
		onDetailLoaded(response, userData);
	}
}
