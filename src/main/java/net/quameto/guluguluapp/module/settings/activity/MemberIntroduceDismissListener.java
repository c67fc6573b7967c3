/*
 * Cancel action of the real-name dialog; it closes the dialog, starts nothing and leaves the
 * member screen as it was.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MemberIntroduceDismissListener implements View.OnClickListener {
    final MemberIntroduceActivity activity;

    MemberIntroduceDismissListener(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.realNameDialog.dismiss();
    }
}
