/*
 * Receives the response that supplies a face's package URL and starts the download service with
 * it.
 */
package net.quameto.guluguluapp.module.facecenter;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.facecenter.model.FaceDownloadURLModel;

class FaceDownloadUrlHandler extends ResponeHandler<FaceDownloadURLModel>{

	final FaceDetailActivity activity;
	
	FaceDownloadUrlHandler(FaceDetailActivity activity) {
		
		this.activity = activity;
	}
	
	public void onDownloadUrlSuccess(FaceDownloadURLModel model, Object userData)
	{
		LoadingDialog.hideLoading();
		
		// The detail may not be loaded yet. In that case the URL is dropped and no download
		// starts.
		if (activity.detail != null) {
			// The URL must be on the model before startDownloadService reads it.
			activity.detail.packageUrl = model.packageUrl;
            activity.startDownloadService(activity.detail);
		}
	}
	
	public void onDownloadUrlFailure(FaceDownloadURLModel model, Object userData)
	{
		LoadingDialog.hideLoading();
	}

	@Override
	public void onFailure(FaceDownloadURLModel response, Object userData) {
		onDownloadUrlFailure(response, userData);
		
	}

	@Override
	public void onSuccess(FaceDownloadURLModel response, Object userData) {
		onDownloadUrlSuccess(response, userData);
		
	}

}
