/*
 * Sends taps on the attestation list to other screens. Positions 0, 1 and 3 open
 * FindFriendActivity, PlayCircleActivity and ImpressionActivity when the matching entry in the
 * activity's flags list is 0. Position 2 and any other position open nothing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.activity.PlayCircleActivity;
import net.quameto.guluguluapp.module.friend.activity.FindFriendActivity;
import net.quameto.guluguluapp.module.friend.activity.ImpressionActivity;
import net.quameto.guluguluapp.util.ActivityLauncher;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final StatusAttestationActivity activity;

    StatusItemClickListener(StatusAttestationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-zero flag leaves the user on this screen. Flags are read as Integer, so a null
        // entry throws on intValue.
        switch (position) {
            case 0:
                // flags must hold at least position + 1 entries, or get throws.
                if (this.activity.flags.get(position).intValue() == 0) {
                    ActivityLauncher.startActivity(this.activity, FindFriendActivity.class);
                    return;
                }
                return;
            case 1:
                if (this.activity.flags.get(position).intValue() == 0) {
                    ActivityLauncher.startActivity(this.activity, PlayCircleActivity.class);
                    return;
                }
                return;
            case 2:
                if (this.activity.flags.get(position).intValue() == 0) {
                }
                return;
            case 3:
                if (this.activity.flags.get(position).intValue() == 0) {
                    ActivityLauncher.startActivity(this.activity, ImpressionActivity.class);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
