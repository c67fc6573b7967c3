/*
 * Hands a located position back to a HuodongListActivity, together with the request parameters
 * captured at construction.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.quameto.guluguluapp.module.common.LocationCallback;

class HuodongListLocationCallback implements LocationCallback {

	/**
	 * The activity is held weakly so that a pending location request does not keep it alive. If it
	 * has been collected, onExecuted drops the location.
	 */
	private WeakReference<HuodongListActivity> activityRef;
	private Map<String, String> params;

	public HuodongListLocationCallback(HuodongListActivity activity,
			Map<String, String> params) {
		activityRef = new WeakReference<HuodongListActivity>(activity);
		this.params = params;
	}

	@Override
	public void onExecuted(BDLocation location) {
		HuodongListActivity activity = activityRef.get();
		if (activity != null) {
			activity.loadNearbyActivities(params, location);
		}
	}
}
