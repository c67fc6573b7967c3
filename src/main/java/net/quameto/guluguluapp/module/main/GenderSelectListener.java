/*
 * Handles a tap in the step-two gender dialog: position 0 sets the male string resource and
 * position 1 the female one.
 */
package net.quameto.guluguluapp.module.main;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class GenderSelectListener implements AdapterView.OnItemClickListener {
    
    final RegisterStep02Activity activity;
    
    GenderSelectListener(RegisterStep02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos == 0) {
            activity.setGender(R.string.male);
        } else if (pos == 1) {
            activity.setGender(R.string.female);
        }
        // Any other position changes nothing, but the dialog is still dismissed.
        activity.genderDialog.dismiss();
    }
}
