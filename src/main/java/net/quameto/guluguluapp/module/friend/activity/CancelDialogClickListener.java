/*
 * Click handler that only dismisses the activity's resend dialog, without sending anything.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final ChatBaseActivity activity;

    CancelDialogClickListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resendDialog.dismiss();
    }

}
