/*
 * Forwards title-bar back clicks to the activity's onBackPressed, so a city page returns to the
 * province list first.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final PlaceChooseActivity activity;

    BackClickListener(PlaceChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
