/*
 * Returning true consumes the touch, so the list gets no touches while fragment.refreshing is set.
 */
package net.quameto.guluguluapp.module.me;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds back touches on the list while the first page is being loaded again.
 */
class NoticeListTouchListener implements View.OnTouchListener {
	final MeMainFragment fragment;

	NoticeListTouchListener(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.refreshing;
	}
}
