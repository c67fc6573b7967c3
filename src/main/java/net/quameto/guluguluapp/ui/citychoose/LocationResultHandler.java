/*
 * Passes a location result to the activity's handleLocationSuccess through a weak reference. A
 * pending callback therefore does not keep a finished activity alive, and the result is dropped
 * once that activity has been collected.
 */
package net.quameto.guluguluapp.ui.citychoose;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;

class LocationResultHandler implements net.quameto.guluguluapp.module.common.LocationCallback {
    private WeakReference<BaseActivity> activityRef;

    public LocationResultHandler(BaseActivity activity) {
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
