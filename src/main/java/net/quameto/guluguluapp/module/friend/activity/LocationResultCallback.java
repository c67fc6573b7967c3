/*
 * Location callback that forwards a Baidu location result to its activity's handleLocationSuccess.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.common.LocationCallback;

class LocationResultCallback implements LocationCallback {

	/**
	 * Weak, so a pending callback does not keep a finished activity alive; if it has been
	 * collected, the result is dropped.
	 */
	private WeakReference<BaseActivity> activityRef;

	public LocationResultCallback(BaseActivity activity) {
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
