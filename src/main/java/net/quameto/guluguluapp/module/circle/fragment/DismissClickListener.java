/*
 * Click listener that only closes the fragment's menu dialog; the clicked view is ignored.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final CircleHomeFragment fragment;

	DismissClickListener(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.menuDialog.dismiss();
	}
}
