/*
 * Passes a location result to a BaseActivity through a weak reference, so a pending lookup does
 * not keep the screen from being collected. If the activity is already gone, the result is
 * dropped.
 */
package net.quameto.guluguluapp.module.circle.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.common.LocationCallback;

class WeakLocationCallback implements LocationCallback {

	private WeakReference<BaseActivity> activityRef;
	
	public WeakLocationCallback(BaseActivity activity) {
		activityRef = new WeakReference<BaseActivity>(activity);
	}
	
	@Override
	public void onExecuted(BDLocation location) {

		BaseActivity activity = activityRef.get();
		
		if (activity != null) {
			activity.handleLocationSuccess(location);
		}
		
	}

}
