/*
 * Closes the gender hint dialog and then opens the gender selector, taking the user straight from
 * the hint to picking a gender.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class ModifyInfoSaveClickListener implements View.OnClickListener {
	final ModifyPersonalInfoActivity activity;
	ModifyInfoSaveClickListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.genderHintDialog.dismiss();
		activity.showGenderSelector();
	}
}
