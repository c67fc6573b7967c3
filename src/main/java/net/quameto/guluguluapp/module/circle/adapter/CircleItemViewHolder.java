/*
 * View holder for MyManageCirclesAdapter rows, adding the member-count and hot text views to the
 * views of CircleViewHolder.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.widget.TextView;

import net.quameto.guluguluapp.module.circle.CircleViewHolder;

class CircleItemViewHolder extends CircleViewHolder {
    public TextView joinNumberView;
    public TextView hotView;
    final MyManageCirclesAdapter outer;

    CircleItemViewHolder(MyManageCirclesAdapter outer) {
        this.outer = outer;
    }
}
