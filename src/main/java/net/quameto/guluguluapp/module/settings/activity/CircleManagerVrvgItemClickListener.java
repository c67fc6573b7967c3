/*
 * Handles taps on the dialog list shown by CircleManagerVrvgActivity. Row 0 opens circle
 * recruiting, and row 1 opens the retirement application with the argument 2. Whatever row is
 * tapped, the dialog is then dismissed and the activity finished.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;

class CircleManagerVrvgItemClickListener implements AdapterView.OnItemClickListener {
    final CircleManagerVrvgActivity activity;

    CircleManagerVrvgItemClickListener(CircleManagerVrvgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                CircleRecruitActivity.launch(this.activity, this.activity.circleId, this.activity.userId);
                break;
            case 1:
                RetirementApplyActivity.launch(this.activity, this.activity.circleId, 2, this.activity.circleType);
                break;
        }

        // Runs for every position, including ones that launch nothing, so any tap closes both the
        // dialog and this screen.
        this.activity.dialog.dismiss();
        this.activity.finish();
    }
}
