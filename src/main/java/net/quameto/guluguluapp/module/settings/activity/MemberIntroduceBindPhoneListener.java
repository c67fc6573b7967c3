/*
 * Real-name dialog button: launches BindingPhoneActivity from the activity's context with argument
 * 0, then dismisses the dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MemberIntroduceBindPhoneListener implements View.OnClickListener {
    final MemberIntroduceActivity activity;

    MemberIntroduceBindPhoneListener(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BindingPhoneActivity.launch(activity.getContext(), 0);
        activity.realNameDialog.dismiss();
    }
}
