/*
 * Click handler that saves the circle draft through the activity before finishing it.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

class CreateCircleStep2FinishListener implements View.OnClickListener
{
	final CreateCircleStep2Activity activity;

	CreateCircleStep2FinishListener(CreateCircleStep2Activity activity) {this.activity = activity;}

	public void onClick(View v)
	{
		this.activity.saveCircleDraft();
		this.activity.finish();
	}
}
