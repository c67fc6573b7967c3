/*
 * When the located place in the header is tapped, returns its text as the "city" extra; unlike
 * list picks, no "province" extra is set.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final PlaceChooseActivity activity;

    ConfirmClickListener(PlaceChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("city", activity.placeNameView.getText());
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }
}
