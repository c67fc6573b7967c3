/*
 * Opens the list of a circle's friends when its item is clicked, passing the circle id and a type
 * code.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.JoinCircleFriendsActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;
import net.quameto.guluguluapp.util.YoYoEnum;

class JoinCircleClickListener implements View.OnClickListener {
    final CircleItemView itemView;
    final int circleType;
    final FriendJoinCircleModel3 model;

    JoinCircleClickListener(CircleItemView itemView, int circleType, FriendJoinCircleModel3 model) {
        this.itemView = itemView;
        this.circleType = circleType;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Maps the circle type to the screen's code: PRIVATE gives 2 and any other type gives 1.
        int circleTypeInt = 1;
        if (circleType == YoYoEnum.CircleType.PRIVATE.value) {
            circleTypeInt = 2;
        }
        JoinCircleFriendsActivity.start(itemView.context, model.id, circleTypeInt);
    }
}
