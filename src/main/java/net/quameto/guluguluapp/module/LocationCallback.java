/*
 * Handles each location fix for YoYoService. It stops locating, cancels the pending poll task and,
 * while the service's paused flag is set, records the province. It then uploads longitude and
 * latitude and schedules the poll task again after refreshInterval.
 */
package net.quameto.guluguluapp.module;

import com.baidu.location.BDLocation;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

class LocationCallback implements net.quameto.guluguluapp.module.common.LocationCallback {
    @Override
    public void onExecuted(BDLocation location) {
        // Locating is stopped even when the fix is null.
        owner.circleLoader.stopLocating();
        if (location != null) {
            // Removing the task before any repost keeps at most one pollTask queued from this
            // callback; if the fix is not uploaded, none from here remains scheduled.
            owner.handler.removeCallbacks(owner.pollTask);
            if (owner.paused) {
                YoYoService.serviceTag = location.getProvince();
                Map<String, String> params = new HashMap<String, String>();
                String locationX = null, locationY = null;
                try {
                    locationX = String.valueOf(location.getLongitude());
                    locationY = String.valueOf(location.getLatitude());
                } catch (Exception e) {

                }

                // Either string stays null if reading the coordinates threw. A value flagged by
                // containsExponentChar is not sent; Double.toString writes magnitudes below 0.001
                // in E notation, so 0.0005 gives "5.0E-4".
                if (locationX != null && locationY != null
                        && !owner.containsExponentChar(locationX)
                        && !owner.containsExponentChar(locationY)) {
                    params.put("locationX", locationX);
                    params.put("locationY", locationY);
                    YoYoClient.startRequestHadId(
                            ApiConfig.updateUserLocation(), params, null);
                    owner.handler.postDelayed(owner.pollTask,
                            owner.refreshInterval);
                }

            }
        }
    }

    final YoYoService owner;

    LocationCallback(YoYoService service) {
        owner = service;
    }

}
