/*
 * Back button of the member way screen; finishing the activity returns the user to the previous
 * screen in the back stack.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class MemberWayBackListener implements View.OnClickListener {
    final MemberWayActivity activity;

    MemberWayBackListener(MemberWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
