/*
 * Completes a group collapse when the animation ends. It resets the adapter's animated state for
 * the group, collapses the group in the ExpandableListView and refreshes the adapter.
 */
package net.quameto.guluguluapp.ui;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListAdapter adapter;
    final int position;
    final ExpandableListView listView;
    final GroupState groupState;
    final DividerStackView itemView;

    CollapseAnimationListener(AnimatedExpandableListAdapter adapter, int position, ExpandableListView listView, GroupState groupState, DividerStackView itemView) {
        this.adapter=adapter;
        this.position=position;
        this.listView=listView;
        this.groupState=groupState;
        this.itemView=itemView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.resetGroup(position);
        listView.collapseGroup(position);
        adapter.notifyDataSetChanged();
        // -1 tells the shared GroupState that no group is expanded any more.
        groupState.expandedGroup=-1;
        // The item view's tag goes back to 0, the same value RemoveAnimationListener writes when
        // its animation ends.
        itemView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
