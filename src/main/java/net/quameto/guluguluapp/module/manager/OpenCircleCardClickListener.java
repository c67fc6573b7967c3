/*
 * Opens the circle card screen for one member, passing the list position, the adapter's circle id
 * and the member's id, nickname and alias.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModel;

class OpenCircleCardClickListener implements View.OnClickListener {
    final CircleCardListAdapter adapter;
    final int position;
    final CircleCardModel model;

    OpenCircleCardClickListener(CircleCardListAdapter adapter, int position,
                                CircleCardModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Uses the model and position stored at bind time, so the screen matches the row whose
        // button was pressed.
        CircleCardActivity.startWithPosition(adapter.context, position,
                adapter.circleId, model.userId, model.nickname,
                model.getAlias(), 2);
    }
}
