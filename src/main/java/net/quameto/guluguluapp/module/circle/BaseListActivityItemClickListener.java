/*
 * Sends a list tap to BaseListViewActivity.onFooterHeightChanged with the header count subtracted.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns list positions into data positions before forwarding.
 */
class BaseListActivityItemClickListener implements AdapterView.OnItemClickListener {

    final BaseListViewActivity activity;

    BaseListActivityItemClickListener(BaseListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, list position 3 becomes data position 2, and a tap on the header itself
        // arrives as -1.
        activity.onFooterHeightChanged(position - activity.getListView().getHeaderViewsCount());
    }
}
