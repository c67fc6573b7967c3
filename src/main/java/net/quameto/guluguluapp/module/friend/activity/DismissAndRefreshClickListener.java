/*
 * Click handler for the resend dialog's confirm action. It dismisses the dialog first, then asks
 * the activity to send through sendNewMessage.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class DismissAndRefreshClickListener implements View.OnClickListener {
    final ChatBaseActivity activity;

    DismissAndRefreshClickListener(ChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resendDialog.dismiss();
        activity.sendNewMessage();
    }

}
