/*
 * Popup dismiss listener that only resets the activity's currentPage to 1. It sends no request
 * itself.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.PopupWindow;

class FindCirclePopupDismissListener implements PopupWindow.OnDismissListener
{
	final FindCircleActivity activity;

	FindCirclePopupDismissListener(FindCircleActivity activity) {this.activity = activity;}

	public void onDismiss()
	{
		this.activity.currentPage = 1;
	}
}
