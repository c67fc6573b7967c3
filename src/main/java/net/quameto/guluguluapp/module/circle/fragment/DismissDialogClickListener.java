/*
 * Click listener that dismisses the circle home fragment's bottomMenu; the menu must exist before
 * the click arrives.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener{
	final CircleHomeFragment homeFragment;
	
	DismissDialogClickListener(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		homeFragment.bottomMenu.dismiss();
	}
	
}
