/*
 * After an upload finishes, a result with a usable URL makes the activity call removePostById with
 * that URL; a null or unusable result only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;

class FriendCircleUploadCallback implements UploadCallback {

	final FriendCircleActivity activity;
	
	FriendCircleUploadCallback(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onExecuted(UploadResult result) {
		if (result != null && result.isUrlUsable()) {
			activity.removePostById(result.getUrl());
		} else {
			LoadingDialog.hideLoading();
		}
	}
	

}
