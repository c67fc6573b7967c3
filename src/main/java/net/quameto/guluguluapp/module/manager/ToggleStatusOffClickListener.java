/*
 * Tells the fragment to target image slot 0 on click; what happens with that slot is decided by
 * the fragment's setImageTarget.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

/**
 * Picks a new portrait (image target 0).
 */
class ToggleStatusOffClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    ToggleStatusOffClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setImageTarget(0);
    }
}
