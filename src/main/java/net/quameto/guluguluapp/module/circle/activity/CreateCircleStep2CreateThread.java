/*
 * Background thread that saves a new CircleDetailModel to the activity's cachePath through
 * StorageUtils.saveObjectAsync. The model carries only the activity's circleType, and every other
 * field keeps its default value.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.util.StorageUtils;

class CreateCircleStep2CreateThread extends Thread
{
	final CreateCircleStep2Activity activity;

	CreateCircleStep2CreateThread(CreateCircleStep2Activity activity) {this.activity = activity;}

	public void run()
	{
		CircleDetailModel circleModel = new CircleDetailModel();
		circleModel.circleType = this.activity.circleType;
		StorageUtils.saveObjectAsync(this.activity.cachePath, circleModel);
	}
}
