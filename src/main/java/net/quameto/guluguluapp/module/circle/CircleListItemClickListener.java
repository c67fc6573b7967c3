/*
 * Converts raw ListView item positions into data indexes by removing the header rows before
 * telling the activity.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

 class CircleListItemClickListener implements AdapterView.OnItemClickListener {

    final CircleListViewBaseActivity activity;

    CircleListItemClickListener(CircleListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // For example, with 2 headers a raw position of 5 reaches itemClicked as 3, and raw
        // positions 0 and 1 reach nothing.
        int headerCount = activity.listView.getHeaderViewsCount();
        // Positions past the headers get the header offset; header taps are not forwarded.
        if (position >= headerCount) {

            activity.itemClicked(position - headerCount);

        }
    }
}
