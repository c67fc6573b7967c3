/*
 * Closes the gender hint dialog of ModifyPersonalInfoActivity without opening the gender selector.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class ModifyInfoCancelClickListener implements View.OnClickListener {
	final ModifyPersonalInfoActivity activity;
	ModifyInfoCancelClickListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.genderHintDialog.dismiss();
	}
}
