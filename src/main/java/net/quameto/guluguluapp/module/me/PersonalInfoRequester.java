/*
 * Click listener for notice rows; the notice is read back from the view tag that
 * DynamicNoticeAdapter set and passed to NoticeRouter with the host activity.
 */
package net.quameto.guluguluapp.module.me;

import android.view.View;

import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;

/**
 * Opens what a tapped notice of the "Me" tab points at.
 */
class PersonalInfoRequester implements View.OnClickListener {
	final MeMainFragment fragment;

	PersonalInfoRequester(MeMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// A tag of another type throws ClassCastException, and a null tag reaches the router as
		// null.
		DynamicNoticeItem item = (DynamicNoticeItem) v.getTag();
		NoticeRouter.openNoticeTarget(fragment.getActivity(), item);
	}
}
