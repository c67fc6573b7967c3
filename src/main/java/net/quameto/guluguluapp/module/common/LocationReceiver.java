/*
 * Listener bound to a LocationHelper. It stops the helper's client on each fix and passes non-null
 * locations to the helper's callback.
 */
package net.quameto.guluguluapp.module.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位监听类，只在当次获取的位置信息后立即停止位置监听，并通过回调函数返回给用户
 * 
 */
public class LocationReceiver implements BDLocationListener {
    final LocationHelper helper;
    
    public LocationReceiver(LocationHelper locationHelper) {
        this.helper = locationHelper;
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 获取到位置信息即停止监听定位
        helper.locationClient.stop();
        // The client is stopped even for a null location, so a null fix ends locating without any
        // callback.
        if (null != location) {
            location.getProvince();
            helper.locationCallback.onExecuted(location);
        }
    }
    
    @Override
    public void onReceivePoi(BDLocation poiLocation) {
    
    }
    
}
