/*
 * Passes a location result on to the settings activity through a weak reference, so a pending
 * location request does not keep a finished activity reachable.
 */
package net.quameto.guluguluapp.module.settings.activity;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.common.initapp.BaseActivity;

class LocationCallback implements net.quameto.guluguluapp.module.common.LocationCallback {
    /**
     * Typed as BaseActivity because handleLocationSuccess is called through that type.
     */
    private WeakReference<BaseActivity> activityRef;

    public LocationCallback(SettingMainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onExecuted(BDLocation location) {
        BaseActivity activity = this.activityRef.get();
        // The reference is null once the activity has been collected, and the result is then
        // dropped.
        if (activity != null) {
            activity.handleLocationSuccess(location);
        }
    }
}
