/*
 * Reacts to broadcasts on the second circle detail page. The retirement action hides the bottom
 * view, and the topic update action sets hasChanges; any other action is ignored.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.circle.CircleConstants;

class CircleDetail2BroadcastReceiver extends BroadcastReceiver {
    final CircleDetailActivity2 activity;

    CircleDetail2BroadcastReceiver(CircleDetailActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("retirement_broadcast_receiver")) {
            this.activity.bottomView.setVisibility(View.GONE);
        } else if (intent.getAction().equals(CircleConstants.topicUpdateAction())) {
            this.activity.hasChanges = true;
        }
    }
}
