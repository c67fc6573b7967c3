/*
 * When an upload finishes, saves the image URL through ModifyPersonalInfoActivity.saveImageUrl
 * with the flag set to false. A result without a usable URL is ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;

class PersonalImageUploadBackListener implements UploadCallback {
	final ModifyPersonalInfoActivity activity;
	PersonalImageUploadBackListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onExecuted(UploadResult r) {
		if (r.isUrlUsable()) {
			activity.saveImageUrl(r.getUrl(), false);
		}
	}
}
