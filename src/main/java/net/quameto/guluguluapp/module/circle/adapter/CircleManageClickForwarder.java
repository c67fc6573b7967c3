/*
 * Relays taps from a category grid to CircleCategoryExpandableAdapter.onChildClick, reordering the
 * arguments to group first, then cell. The other callback is left empty.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import java.util.ArrayList;

class CircleManageClickForwarder implements CircleManageClickListener {
    final CircleCategoryExpandableAdapter owner;

    CircleManageClickForwarder(CircleCategoryExpandableAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCircleManageCLickListener(View view, int position, ArrayList<Integer> actions)
    {
    }

    @Override
    public void onCircleMangeClickListenter(View view, int position, int groupPosition) {
        owner.onChildClick(groupPosition, position);
    }
}
