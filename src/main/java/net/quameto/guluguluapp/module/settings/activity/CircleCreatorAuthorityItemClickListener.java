/*
 * Routes list taps on CircleCreatorAuthorityActivity to other screens or toasts, chosen by row
 * position and the activity's current approvalState. Row 0 opens the retirement application only
 * when approvalState is 0, and otherwise explains by toast why it does not. Row 1 picks one of
 * four screens for states 0 to 3. The activity's fields are read at tap time, so whatever last set
 * approvalState, such as the authority response handler, decides the outcome.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.activity.ApplyMasterMembersActivity;
import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;
import net.quameto.guluguluapp.util.ToastUtil;

class CircleCreatorAuthorityItemClickListener implements AdapterView.OnItemClickListener {
    final CircleCreatorAuthorityActivity activity;

    CircleCreatorAuthorityItemClickListener(CircleCreatorAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0: {
                    // State 0 launches with the fixed argument 2 and the circle type. State 1 and
                    // every other value, including unexpected ones, each show their own toast.
                    if (this.activity.approvalState == 0) {
                        RetirementApplyActivity.launch(this.activity, this.activity.circleId, 2, this.activity.circleType);
                    } else if (this.activity.approvalState == 1) {
                        ToastUtil.showToast(this.activity.getString(R.string.toast_resc_not_apoint_master));
                    } else {
                        ToastUtil.showToast(this.activity.getString(R.string.toast_fieldwork_not_apoint_master));
                    }
                break;
                }
            case 1: {
                // Values outside 0 to 3 match no case, so the tap does nothing. States 2 and 3
                // open the same screen and differ only in the third argument, 1 or 0.
                switch (this.activity.approvalState) {
                    case 0:
                        CircleRecruitActivity.launch(this.activity, this.activity.circleId, this.activity.userId);
                        break;
                    case 1:
                        ApplyMasterMembersActivity.start(this.activity, this.activity.circleId);
                        break;
                    case 2:
                        CircleManagerVrvgActivity.launch(this.activity, this.activity.circleId, 1, this.activity.circleType);
                        break;
                    case 3:
                        CircleManagerVrvgActivity.launch(this.activity, this.activity.circleId, 0, this.activity.circleType);
                        break;
                }
                break;
                }
        }
    }
}
