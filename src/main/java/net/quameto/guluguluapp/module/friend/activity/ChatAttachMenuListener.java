/*
 * Dispatches taps on the chat attachment grid by position. Position 0 opens the face panel.
 * Positions 1 to 5 start local image picking, the camera, network image and network video pickers,
 * and the location screen. Any other position only closes the panels. A single Intent is reused
 * across taps, and the activities started with startActivityForResult report back under the
 * request code passed for each case.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.image.NetworkImageActivity2;
import net.quameto.guluguluapp.module.video.NetworkVideoActivity2;
import net.quameto.guluguluapp.util.MultimediaUtil;

class ChatAttachMenuListener implements AdapterView.OnItemClickListener {
    /**
     * Created on the first tap by clearIntentExtras and reused for every later tap.
     */
    private Intent intent;
    final ChatBaseActivity activity;

    ChatAttachMenuListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    private void clearIntentExtras() {
        if (intent == null) {
            intent = new Intent();
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Must run before the switch, because on the first tap it is what creates the Intent used
        // by the cases below.
        clearIntentExtras();
        switch (position) {
        case 0:
            activity.popupView.setFaceViewVisible(true);
            // Returns instead of breaking so that hideAll below does not close the face panel that
            // was just shown.
            return;
        case 1: // 图片
            intent.setClass(activity.getContext(), LocalImageActivity.class);
            intent.putExtra(CircleConstants.selectTypeKey(), false);
            activity.startActivityForResult(intent, activity.requestPickImage);
            break;
        case 2: // 拍照
            // The camera goes through MultimediaUtil rather than this Intent, so no request code
            // is passed here.
            MultimediaUtil.takePhotoOrVideo(activity.getContext(), "image");
            break;
        case 3:
            intent.setClass(activity.getContext(), NetworkImageActivity2.class);
            intent.putExtra(CircleConstants.selectTypeKey(), false);
            activity.startActivityForResult(intent, activity.requestCamera);
            break;
        case 4:
            intent.setClass(activity.getContext(), NetworkVideoActivity2.class);
            intent.putExtra(CircleConstants.selectTypeKey(), false);
            activity.startActivityForResult(intent, activity.requestVideo);
            break;
        case 5: // 定位
            intent.putExtra("search_flag", true);
            intent.setClass(activity.getContext(), LocationActivity.class);
            activity.startActivityForResult(intent, activity.requestLocation);
            break;
        default:
            break;
        }
        // Reached by every case except 0, including unknown positions, so each dispatch closes the
        // popup panels.
        activity.popupView.hideAll();
    }
}
