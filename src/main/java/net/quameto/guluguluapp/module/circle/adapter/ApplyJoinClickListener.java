/*
 * Handles a tap on an apply-join row's action button. It prepares the adapter's circle operator
 * with the adapter's context and handler, then shows a popup menu of the adapter's action codes
 * for this request.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModel;

class ApplyJoinClickListener implements View.OnClickListener {
    final ApplyJoinAdapter adapter;
    final int position;
    final ApplyJoinToPrivateCircleUserModel model;

    ApplyJoinClickListener(ApplyJoinAdapter adapter, int position, ApplyJoinToPrivateCircleUserModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v)
    {
        CircleOperator utils = this.adapter.getOpeateUtils();
        utils.initialize(adapter.context, adapter.handler);
        // The clicked view is cast to RelativeLayout, and its first child anchors the menu.
        utils.showPopupMenu(((RelativeLayout) v).getChildAt(0), this.adapter.actionTypes , 0, position, model.id, this.adapter.getCircleType(), model.getUsername(), model.nickname);
    }
}
