/*
 * Click handler that opens HelpExtendedListViewActivity through its start method, passing the
 * activity's context and 0.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import net.quameto.guluguluapp.module.settings.activity.HelpExtendedListViewActivity;

class HelpClickListener implements View.OnClickListener
{
	final CreateCircleStep1Activity activity;

	HelpClickListener(CreateCircleStep1Activity activity) {this.activity = activity;}

	public void onClick(View v)
	{
		HelpExtendedListViewActivity.start(this.activity.getContext(), 0);
	}
}
