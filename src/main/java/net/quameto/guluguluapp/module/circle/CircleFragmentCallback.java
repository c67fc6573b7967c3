/*
 * Adapts CircleManageClickListener events from a circle adapter to a BaseListViewFragment.
 * List-style clicks go to onItemsAdded, and position-style clicks go to onRangeChanged.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class CircleFragmentCallback implements CircleManageClickListener {

    final BaseListViewFragment fragment;

    CircleFragmentCallback(BaseListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCircleManageCLickListener(View itemView, int type, ArrayList<Integer> positions) {
        // The positions list is passed by reference, so the fragment receives the caller's own
        // list object and sees any later changes to it.
        fragment.onItemsAdded(itemView, type, positions);
    }

    @Override
    public void onCircleMangeClickListenter(View v, int header, int childPosition) {
        fragment.onRangeChanged(header, childPosition);
    }
}
