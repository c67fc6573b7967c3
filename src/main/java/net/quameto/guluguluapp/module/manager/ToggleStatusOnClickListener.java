/*
 * Tells the fragment to target image slot 1 on click; it pairs with ToggleStatusOffClickListener,
 * which selects slot 0.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

/**
 * Picks a new poster (image target 1).
 */
class ToggleStatusOnClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    ToggleStatusOnClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setImageTarget(1);
    }
}
