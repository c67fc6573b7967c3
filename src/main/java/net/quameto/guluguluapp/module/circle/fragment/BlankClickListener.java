/*
 * Click listener bound to the circle home fragment whose onClick ignores every click, so a tap on
 * the view has no effect.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

/**
 * 空白点击不做事件处理
 */
class BlankClickListener implements View.OnClickListener{
	final CircleHomeFragment homeFragment;
	
	BlankClickListener(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		
	}
	
}
