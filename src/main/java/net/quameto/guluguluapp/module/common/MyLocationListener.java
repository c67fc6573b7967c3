/*
 * Feeds each location fix into the map's my-location layer on the location screen, and recenters
 * the map on the fix while firstLocate is set.
 */
package net.quameto.guluguluapp.module.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;

public class MyLocationListener implements BDLocationListener {
    
    final LocationActivity activity;

    public MyLocationListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Without a map view there is nothing to update, so the fix is dropped.
        if (location == null || activity.mapView == null)
            return;
        MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);
        // The camera follows only while firstLocate is set.
        if (activity.firstLocate) {
            activity.showLocation(location.getLatitude(), location.getLongitude());
        }
    }
    
    public void onReceivePoi(BDLocation poiLocation) {
    }
}
