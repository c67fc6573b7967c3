/*
 * Passes location fixes to an activity held only by a weak reference. A pending callback therefore
 * does not keep a finished activity alive, and fixes that arrive after it is collected are
 * dropped.
 */
package net.quameto.guluguluapp.module.friend.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.common.LocationCallback;

class VisitorLocationCallback implements LocationCallback {

	private WeakReference<BaseActivity> activityRef;

	public VisitorLocationCallback(BaseActivity activity) {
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
