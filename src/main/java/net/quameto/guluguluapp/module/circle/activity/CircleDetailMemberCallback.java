/*
 * When notified of a finish, marks the user as a member in the home fragment at once. One second
 * later it reloads the circle detail through a runnable posted on the bottom view.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.ui.OnFinishListener;
import net.quameto.guluguluapp.util.YoYoEnum;

class CircleDetailMemberCallback implements OnFinishListener {
    final CircleDetailActivity activity;

    CircleDetailMemberCallback(CircleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.homeFragment
                .setMemberType(YoYoEnum.CircleMemberType.Member.value);
        // The delay is 1000 ms, counted from this post on the bottom view's handler.
        this.activity.bottomView.postDelayed(new CircleDetailDelayedRefresh(this), 1000);
    }
}
