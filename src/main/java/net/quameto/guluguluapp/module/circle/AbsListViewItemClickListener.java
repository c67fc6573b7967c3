/*
 * Passes each list tap to AbsListViewBaseActivity.onItemClicked as (position, parent, view), with
 * the raw list position, so header rows are counted.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards list clicks to the activity's onItemClicked hook.
 */
class AbsListViewItemClickListener implements AdapterView.OnItemClickListener {

    final AbsListViewBaseActivity activity;

    AbsListViewItemClickListener(AbsListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClicked(position, parent, view);
    }
}
