package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

/**
 * Position 0 maps to gender 1 and position 1 to gender 0; any other position keeps the previous
 * gender yet still shows it again.
 */
class GenderSelectListener implements AdapterView.OnItemClickListener {
    final StatusAttestationDatumActivity activity;

    GenderSelectListener(StatusAttestationDatumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.activity.setGender(R.string.male);
            this.activity.gender = 1;
        } else if (position == 1) {
            this.activity.setGender(R.string.female);
            this.activity.gender = 0;
        }
        this.activity.genderDialog.dismiss();
        // The badges are shown again with the new gender and the user's current talent, member
        // grade and point grade.
        this.activity.userItemView.setBadges(this.activity.gender, this.activity.currentUser.isCircleTalent(), this.activity.currentUser.getMemberGrade(), this.activity.currentUser.getPointgrade());
    }
}
