/*
 * When the map's info window is tapped, returns the reverse-geocoded address and coordinates to
 * the caller with RESULT_OK and closes the location screen.
 */
package net.quameto.guluguluapp.module.common;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;

class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    
    final LocationActivity activity;
    
    InfoWindowClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }
    
    /**
     * 信息窗口点击事件，返回选中的地址和坐标
     */
    @Override
    public void onInfoWindowClick() {
        // Taps are ignored unless searchFlag is set. When it is set, reverseResult must be
        // non-null.
        if (!activity.searchFlag) {
            return;
        }
        
        String address = activity.reverseResult.getAddress();
        LatLng pointInfo = activity.reverseResult.getLocation();
        Intent intent = new Intent();
        intent.putExtra("locate_address", address);
        // Latitude goes under addresslocationx and longitude under addresslocationy, so callers
        // must read them in that pairing.
        intent.putExtra("addresslocationx", pointInfo.latitude);
        intent.putExtra("addresslocationy", pointInfo.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
};
