/*
 * On a long click, asks the friend circle to send a dynamic share with the selected images key and
 * null, then returns false, so the long click is not reported as consumed.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

import net.quameto.guluguluapp.module.circle.CircleConstants;

class ZoneLongClickListener implements View.OnLongClickListener {

	final FriendCircleActivity activity;
	
	ZoneLongClickListener(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.sendDynamicShare(CircleConstants.selectedImagesKey(), null);
		return false;
	}

	
}
