/*
 * Connects the adapter's manage clicks to BaseListViewActivity. The image click goes to
 * onItemsLoaded with its index list, and the single-item click goes to onLayoutChanged with its
 * click type.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

/**
 * Routes the adapter's manage-click callbacks to the activity.
 */
class BaseListActivityCircleManageListener implements CircleManageClickListener {

    final BaseListViewActivity activity;

    BaseListActivityCircleManageListener(BaseListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCircleManageCLickListener(View v, int position, ArrayList<Integer> imageIndexs) {
        activity.onItemsLoaded(v, position, imageIndexs);
    }

    @Override
    public void onCircleMangeClickListenter(View selectView, int position, int clickType) {
        activity.onLayoutChanged(position, clickType);
    }
}
