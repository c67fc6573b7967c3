/*
 * Passes location fixes to an activity that it holds only through a weak reference. A pending
 * location callback therefore does not keep a closed activity in memory. Fixes that arrive after
 * the activity has been collected are dropped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.common.LocationCallback;

class TraversingLocationCallback implements LocationCallback {

	private WeakReference<BaseActivity> activityRef;

	public TraversingLocationCallback(BaseActivity activity) {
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
