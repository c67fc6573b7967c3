/*
 * Click handler whose only effect is setting the activity's currentPage back to 1.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class FindCircleClickListener implements View.OnClickListener
{
	final FindCircleActivity activity;

	FindCircleClickListener(FindCircleActivity activity) {this.activity = activity;}

	public void onClick(View v)
	{
		this.activity.currentPage = 1;
	}
}
