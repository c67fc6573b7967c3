/*
 * Adapts CircleManageClickListener events to a CircleListViewBaseActivity. The list-carrying event
 * goes to the three-argument itemViewClicked, and the two-int event goes to the two-argument
 * overload.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class CircleListCallback implements CircleManageClickListener {
    final CircleListViewBaseActivity activity;

    CircleListCallback(CircleListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCircleManageCLickListener(View view, int type, ArrayList<Integer> list) {
        activity.itemViewClicked(view, type, list);
    }

    @Override
    public void onCircleMangeClickListenter(View view, int type, int size) {
        // The clicked view is dropped here; only the two ints reach the activity.
        activity.itemViewClicked(type, size);
    }
}
