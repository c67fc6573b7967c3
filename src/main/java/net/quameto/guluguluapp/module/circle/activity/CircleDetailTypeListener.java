/*
 * Sets the detail model's member state from a position code and then re-renders the home fragment
 * with it. Code 38 gives memberType 1, any other code gives 0, and userIsBeInvited is set to 0
 * either way.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.ui.OnPositionChangedListener;

class CircleDetailTypeListener implements OnPositionChangedListener {
    final CircleDetailActivity activity;

    CircleDetailTypeListener(CircleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int position) {
        if (position == 38) {
            this.activity.circleDetail.userIsBeInvited = 0;
            this.activity.circleDetail.memberType = 1;
        } else {
            this.activity.circleDetail.userIsBeInvited = 0;
            this.activity.circleDetail.memberType = 0;
        }
        this.activity.homeFragment.onCircleLoaded(this.activity.circleDetail);
    }
}
