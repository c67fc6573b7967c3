/*
 * Forwards a location fix to the members screen so it can request nearby members with the
 * parameters captured when the lookup began.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import com.baidu.location.BDLocation;

import net.quameto.guluguluapp.module.common.LocationCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

class MembersLocationCallback implements LocationCallback {

	/**
	 * Weak, so a pending lookup does not keep a closed activity alive; the fix is dropped if the
	 * activity is gone.
	 */
	private WeakReference<MembersActivity> activityRef;
	private Map<String, String> params;

	public MembersLocationCallback(MembersActivity activity, Map<String, String> params) {
		activityRef = new WeakReference<MembersActivity>(activity);
		this.params = params;
	}

	@Override
	public void onExecuted(BDLocation bdLocation) {
		MembersActivity activity = activityRef.get();
		// Passes along the params given at construction.
		if (activity != null)
			activity.requestNearbyMembers(params, bdLocation);
	}
}
