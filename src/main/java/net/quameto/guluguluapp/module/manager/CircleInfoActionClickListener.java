/*
 * Forwards a click to the fragment's updateCircleInfo, so any view can trigger the circle info
 * update without the fragment implementing the listener itself.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class CircleInfoActionClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    CircleInfoActionClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateCircleInfo();
    }
}
