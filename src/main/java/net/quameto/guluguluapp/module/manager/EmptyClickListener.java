/*
 * Does nothing on click; attaching it still makes the view clickable, so taps are consumed there.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    EmptyClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
