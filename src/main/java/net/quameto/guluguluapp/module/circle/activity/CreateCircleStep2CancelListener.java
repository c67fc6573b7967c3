/*
 * Click handler that calls uploadCircle, dismisses the exit dialog and then finishes the activity,
 * in that order.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CreateCircleStep2CancelListener implements View.OnClickListener
{
	final CreateCircleStep2Activity activity;

	CreateCircleStep2CancelListener(CreateCircleStep2Activity activity) {this.activity = activity;}

	public void onClick(View v)
	{
		this.activity.uploadCircle();
		this.activity.exitDialog.dismiss();
		this.activity.finish();
	}
}
