/*
 * Handles the end of a removal animation: it resets the adapter's animated state for the group,
 * refreshes the adapter and sets the item view's tag back to 0. Unlike CollapseAnimationListener,
 * it neither collapses the group nor changes GroupState.
 */
package net.quameto.guluguluapp.ui;

import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListAdapter adapter;
    final int position;
    final DividerStackView itemView;

    RemoveAnimationListener(AnimatedExpandableListAdapter adapter, int position, DividerStackView itemView) {
        this.adapter=adapter;
        this.position=position;
        this.itemView=itemView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.resetGroup(position);
        adapter.notifyDataSetChanged();
        itemView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
