/*
 * Click listener that finishes the activity hosting the circle home fragment; the fragment must
 * still be attached, because getActivity() is used directly.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

/**
 * CircleHome结束Activity点击事件
 */
class CloseActivityClickListener implements View.OnClickListener{
	final CircleHomeFragment homeFragment;
	
	CloseActivityClickListener(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		homeFragment.getActivity().finish();
	}
	
}
