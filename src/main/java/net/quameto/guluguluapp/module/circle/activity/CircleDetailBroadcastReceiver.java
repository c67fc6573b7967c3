/*
 * Routes circle broadcasts to the first circle detail page. Retirement hides the bottom view. A
 * topic update sets registeredApply and asks the home fragment to refresh if needed. A master
 * application with value 1 sets the apply state to 3 and redraws the bottom bar. A circle change
 * reloads the detail.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.module.circle.CircleConstants;

class CircleDetailBroadcastReceiver extends BroadcastReceiver {
    final CircleDetailActivity activity;

    CircleDetailBroadcastReceiver(CircleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("retirement_broadcast_receiver")) {
            this.activity.hideBottomView();
        } else if (intent.getAction().equals(CircleConstants.topicUpdateAction())) {
            this.activity.registeredApply = true;
            this.activity.homeFragment.refreshIfNeeded();
        } else if (intent.getAction().equals(CircleConstants.applyCircleMasterAction())) {
            // The int is read from the extras using the action string itself as the key, and any
            // value other than 1 leaves the state untouched.
            Bundle b = intent.getExtras();
            if (b.getInt(CircleConstants.applyCircleMasterAction()) == 1) {
                this.activity.circleDetail.setApplyMember(3);
                this.activity.bottomView.updateFromModel(this.activity.circleDetail, this.activity.fromType);
            }
        } else if (CircleConstants.circleChangedAction().equals(intent.getAction())) {
            // Passes false here, while the refresh callback and the delayed member refresh pass
            // true.
            this.activity.loadDetail(false);
        }
    }
}
