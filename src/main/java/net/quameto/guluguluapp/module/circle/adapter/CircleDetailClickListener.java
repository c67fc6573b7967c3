/*
 * Opens the circle detail screen for one row of FriendJoinCircleAdapter, or shows a toast instead
 * when the row's model has no id yet.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.util.ToastUtil;

class CircleDetailClickListener implements View.OnClickListener {
    final FriendJoinCircleAdapter outer;
    final FriendJoinCircleModel model;
    final int position;

    CircleDetailClickListener(FriendJoinCircleAdapter outer, FriendJoinCircleModel model, int position) {
        this.outer = outer;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A null or empty id only produces the toast; the adapter's selectedPosition is left
        // unchanged.
        if (TextUtils.isEmpty(model.id)) {
            ToastUtil.showToast(R.string.gulu_checking_toast);
        } else {
            // The row index is stored on the adapter before navigation; JoinMemberClickListener
            // reads the same selectedPosition when it sends a join.
            outer.selectedPosition = position;
            CircleDetailActivity.startWithName(outer.context, model.id, model.name, 10, false);
        }
    }
}
