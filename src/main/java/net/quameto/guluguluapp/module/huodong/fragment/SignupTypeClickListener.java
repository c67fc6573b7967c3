/*
 * Records the sign-up method chosen in the create-step dialog and shows its label on the method
 * button.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;
import android.widget.AdapterView;

class SignupTypeClickListener implements AdapterView.OnItemClickListener {

	final CreateStepTwoFragment fragment;

	SignupTypeClickListener(CreateStepTwoFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 maps to sign-up type 1, and any other row maps to type 2.
		if(position == 0){
			fragment.createActivity.getDetail().setSignuptype(1);
			fragment.signupMethodBtn.setText("公开报名");
		}else{
			fragment.createActivity.getDetail().setSignuptype(2);
			fragment.signupMethodBtn.setText("仅限邀请");
		}
		// The dialog closes after every pick.
		fragment.chooseDialog.dismiss();
	}
}
