/*
 * Runnable that keeps an object and a prefix and hands both to the activity's onUploadFailedHandle
 * when it runs.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;

class CreateCircleStep3Runnable implements Runnable
{
	final CreateCircleStep3Activity activity;
	final Object filePath;
	final String prefiex;

	CreateCircleStep3Runnable(CreateCircleStep3Activity create_plan, Object references_filePath, String prefiex)
	{
		this.activity = create_plan;
		this.filePath = references_filePath;
		this.prefiex = prefiex;
	}

	public void run()
	{
		// filePath is stored as an Object and cast here. It must be a CircleDetailModel, or run
		// throws ClassCastException.
		this.activity.onUploadFailedHandle((CircleDetailModel)this.filePath, this.prefiex);
	}
}
