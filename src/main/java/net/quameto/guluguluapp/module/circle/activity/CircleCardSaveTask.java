/*
 * Runs on the UI thread after a circle card value is saved and decides how the card page ends. For
 * pageType 3 it broadcasts the new circle name and opens the privilege detail page. For any other
 * pageType it returns the value to the caller as a result, broadcasts a circle change and closes
 * the page.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class CircleCardSaveTask implements Runnable {
    final CircleCardActivity activity;
    final String cardValue;
    /**
     * Stored under the isMember extra; the constructor takes it as isAdd.
     */
    final boolean isMember;

    CircleCardSaveTask(CircleCardActivity activity, String cardValue, boolean isAdd){
        this.activity = activity;
        this.cardValue = cardValue;
        this.isMember = isAdd;
    }

    @Override
    public void run() {
        // type 3: renaming a private circle
        if (this.activity.pageType != 3) {
            Intent intent = new Intent();
            intent.putExtra("position", this.activity.position);
            intent.putExtra("userId", this.activity.username);
            intent.putExtra("circle_card", this.cardValue);
            // isApplyJoinCircle is true only when pageType is 0.
            intent.putExtra("isApplyJoinCircle", this.activity.pageType == 0);
            intent.putExtra("circleId", this.activity.circleId);
            intent.putExtra("isMember", this.isMember);
            // Result code 8 carries this intent back to the activity that started the page.
            this.activity.setResult(8, intent);
            // The loading flag is cleared and the circle-changed broadcast is sent before the page
            // closes, so a listening CircleDetailBroadcastReceiver reloads the detail with
            // loadDetail(false).
            CircleConstants.isLoading = false;
            BroadcastUtil.sendBroadcast(this.activity.getContext(),
                    CircleConstants.circleChangedAction());
            this.activity.handleLeftButtonClicked();
        } else {
            // The bundle carries the circle id and the new name with the CIRCLE_NAME_CHANGE_ACTION
            // broadcast.
            Bundle b = new Bundle();
            b.putString("circleId", this.activity.circleId);
            b.putString("circleName", this.cardValue);
            BroadcastUtil.sendBroadcast(this.activity.getContext(),
                    "CIRCLE_NAME_CHANGE_ACTION", b);

            PrivilegeDetailActivity.startAfterUpdate(activity, YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName,
                    activity.username, cardValue, activity.circleId);
        }
    }
}
