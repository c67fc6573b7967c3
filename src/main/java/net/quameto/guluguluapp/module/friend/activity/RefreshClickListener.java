/*
 * Click listener that calls sendConnectionsMessage on SeeConnectionsResultActivity, whatever view
 * was clicked.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final SeeConnectionsResultActivity activity;

	RefreshClickListener(SeeConnectionsResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		this.activity.sendConnectionsMessage();
	}
}
