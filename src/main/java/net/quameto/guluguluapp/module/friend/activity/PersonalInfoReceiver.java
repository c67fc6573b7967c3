/*
 * Reacts to two broadcasts on the personal info screen. An interest change reloads the user info.
 * A personal info change re-reads the current user and shows the new nickname in the first row's
 * right-hand text.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;

class PersonalInfoReceiver extends BroadcastReceiver {

    final PersonalInfoActivity activity;

    PersonalInfoReceiver(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastActions.getNotifyInterentChanged().equals(action)) {
            activity.requestUserInfo();
        } else if (BroadcastActions.getPersonalInfoChangedAction().equals(action)) {
            // On another user's page the profile broadcast is ignored, because the replacement
            // data comes from the current user.
            if (activity.isSelf) {
                activity.userItem = XmppUtils.getCurrentUser();
                TextView tv = activity.getRightTextView(0);
                tv.setText(activity.userItem.getNickname());
            }
        }
    }
}
