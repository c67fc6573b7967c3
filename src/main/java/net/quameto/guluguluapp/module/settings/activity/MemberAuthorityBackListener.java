/*
 * Back button handler that finishes the activity, which returns the user to the previous screen in
 * the back stack.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MemberAuthorityBackListener implements View.OnClickListener {
    final MemberAuthorityActivity activity;

    MemberAuthorityBackListener(MemberAuthorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
