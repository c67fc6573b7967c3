/*
 * Background thread that collects the circle details currently held by the activity's contentView
 * and saves them to cachePath through StorageUtils.saveObjectAsync.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.util.StorageUtils;

class CreateCircleStep2FetchThread extends Thread
{
	final CreateCircleStep2Activity activity;

	CreateCircleStep2FetchThread(CreateCircleStep2Activity activity) {this.activity = activity;}

	public void run()
	{
		CircleDetailModel circleModel = this.activity.contentView.collectCircleDetail();
		StorageUtils.saveObjectAsync(this.activity.cachePath, circleModel);
	}
}
