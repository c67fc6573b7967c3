/*
 * Click listener that finishes the SeeConnectionsResultActivity it was built with, whatever view
 * was clicked.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final SeeConnectionsResultActivity activity;

	CloseClickListener(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		this.activity.finish();
	}
}
