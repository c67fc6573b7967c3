/*
 * Handles the confirm tap in the album delete dialog. It closes the dialog, then sends a delete
 * request for the circle's selected album items, and the activity's deleteHandler receives the
 * reply.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

class CircleAlbumClickListener implements View.OnClickListener {
    final CircleAlbumActivity activity;

    CircleAlbumClickListener(CircleAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.deleteDialog.dismiss();
        // The request sends the circle id under circleId and the activity's getSelectedIds result
        // under ids.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("circleId", this.activity.circleId);
        map.put("ids", this.activity.getSelectedIds());
        YoYoClient.startRequestHadId(ApiConfig.deleteCircleAlbum(), map, this.activity.deleteHandler);
    }
}
