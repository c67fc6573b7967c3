/*
 * Connects the adapter's manage clicks to AbsListViewBaseActivity, passing on only the single-item
 * click as onItemVisible(position, clickType, view).
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

/**
 * Routes the adapter's single-item manage click to the activity.
 */
class AbsListViewCircleManageListener implements CircleManageClickListener {

    final AbsListViewBaseActivity activity;

    AbsListViewCircleManageListener(AbsListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCircleManageCLickListener(View v, int position, ArrayList<Integer> imageIndexs) {
    }

    @Override
    public void onCircleMangeClickListenter(View selectView, int position, int clickType) {
        activity.onItemVisible(position, clickType, selectView);
    }
}
