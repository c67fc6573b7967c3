/*
 * Closes the gender dialog and reports the chosen row as a string resource: row 0 maps to
 * R.string.male and row 1 to R.string.female. Any other row only closes the dialog.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class GenderItemClickListener implements AdapterView.OnItemClickListener{
	final ModifyPersonalInfoActivity activity;
	GenderItemClickListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> adapter, View view, int index,
			long id) {
		activity.genderDialog.dismiss();
		if (index == 0) {
			activity.onGenderSelected(R.string.male);
		} else if (index == 1) {
			activity.onGenderSelected(R.string.female);
		}
	}
}
