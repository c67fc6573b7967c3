/*
 * Receives offline map state callbacks for the location screen and ignores every one, because the
 * switch has only a default branch that returns.
 */
package net.quameto.guluguluapp.module.common;

import com.baidu.mapapi.map.offline.MKOfflineMapListener;

class OfflineMapListener implements MKOfflineMapListener {
    
    final LocationActivity activity;
    
    OfflineMapListener(LocationActivity locationActivity) {
        activity = locationActivity;
    }
    
    // 离线地图状态回调
    @Override
    public void onGetOfflineMapState(int type, int state) {
        
        switch (type) {
            default:
                return;
        }
    }
}
