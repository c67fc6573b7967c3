/*
 * Activity-side twin of the fragment's popup listener: the clicked entry's id becomes the action
 * code applied to activity.clickedPosition.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Menu popup clicks: the id carries the chosen action code for the remembered row.
 */
class CircleManageItemClickListener implements AdapterView.OnItemClickListener {

    final CircleManageBaseActivity activity;

    CircleManageItemClickListener(CircleManageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry's list position is not used, and the id is cast to int.
        activity.itemViewClicked(activity.clickedPosition, (int) id);
    }
}
