/*
 * When an upload finishes, saves the image URL through ModifyPersonalInfoActivity.saveImageUrl
 * with the flag set to true. Results without a usable URL are dropped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;

class PersonalImageUploadListener implements UploadCallback {
	final ModifyPersonalInfoActivity activity;
	PersonalImageUploadListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onExecuted(UploadResult r) {
		if (r.isUrlUsable()) {
			activity.saveImageUrl(r.getUrl(), true);
		}
	}
}
