/*
 * Upload callback for a zone background image: a null or unusable result only hides the loading
 * dialog, otherwise the uploaded URL is passed to updateZoneBackground.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;

class ZoneUploadListener implements UploadCallback {
	final PersonalZoneActivity activity;

	ZoneUploadListener(PersonalZoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExecuted(UploadResult result) {
		if ((result == null) || (!result.isUrlUsable())) {
			LoadingDialog.hideLoading();
			return;
		}
		this.activity.updateZoneBackground(result.getUrl());
	}
}
