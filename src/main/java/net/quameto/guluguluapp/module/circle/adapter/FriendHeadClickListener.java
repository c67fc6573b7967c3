/*
 * Opens the circle detail screen for a row of CircleWithFriendsAdapter, first storing the tapped
 * row index on the adapter.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;

class FriendHeadClickListener implements View.OnClickListener {
    final CircleWithFriendsAdapter outer;
    final int  position;
    final FriendJoinCircleModel3 model;

    FriendHeadClickListener(CircleWithFriendsAdapter outer, int position, FriendJoinCircleModel3 model) {
        this.outer = outer;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Set before the activity starts so the adapter's clickedPosition names the row that was
        // opened; the position is the one captured when the listener was created.
        outer.clickedPosition = position;
        CircleDetailActivity.startWithName(outer.context, model.id, model.name, 8, false);
    }
}
