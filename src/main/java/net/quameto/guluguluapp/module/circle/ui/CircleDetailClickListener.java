/*
 * Opens the circle detail screen when a friend-joined circle item is clicked, using the item
 * view's context and the model's id and name.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;

class CircleDetailClickListener implements View.OnClickListener {
    final CircleItemView itemView;
    final FriendJoinCircleModel model;

    CircleDetailClickListener(CircleItemView itemView, FriendJoinCircleModel model) {
        this.itemView = itemView;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The 16 and false are fixed arguments to startWithName and do not depend on the model.
        CircleDetailActivity.startWithName(itemView.context,
                model.id, model.name, 16, false);
    }
}
