/*
 * Opens the detail screen for a tapped row of the main activity list, saving the row's id in
 * searchText first.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;


class FirstListItemClickListener implements AdapterView.OnItemClickListener {

    final HuodongListActivity activity;

    FirstListItemClickListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The click position is one ahead of the list index, so position 1 reads centralityList
        // entry 0.
        activity.searchText = activity.centralityList.get(position - 1).getId();
        HuodongDetailActivity.launchById(activity.getContext(), activity.searchText);
    }
}
