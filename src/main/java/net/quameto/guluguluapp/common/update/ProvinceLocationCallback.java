/*
 * Receives the location result requested by UpdateChecker.checkUpdate, stops locating, stores the
 * province if a location came back, and then sends the update request with the saved version and
 * type. The checker is held weakly, so if it has been collected the result is dropped and no
 * request is made.
 */
package net.quameto.guluguluapp.common.update;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.module.common.LocationCallback;

class ProvinceLocationCallback implements LocationCallback{
    private int innerVersion;
    private int type;
    private WeakReference<UpdateChecker> checkerRef;

    public ProvinceLocationCallback(UpdateChecker checker, int innerVersion, int type) {
        checkerRef = new WeakReference<UpdateChecker>(checker);
        this.innerVersion = innerVersion;
        this.type = type;
    }

    @Override
    public void onExecuted(BDLocation location) {
        UpdateChecker checker = checkerRef.get();
        if (checker != null) {
            checker.locationRequester.stopLocating(); // 停止定位
            if (location != null) {
                checker.province = location.getProvince();
            }
            checker.requestUpdateInfo(innerVersion, checker.province, type);
        }
    }
}
