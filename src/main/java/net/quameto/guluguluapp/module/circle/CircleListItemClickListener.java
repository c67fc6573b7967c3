package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

 /**
  * Turns list positions into data positions before forwarding.
  */
 class CircleListItemClickListener implements AdapterView.OnItemClickListener {

    final CircleListViewBaseActivity activity;

    CircleListItemClickListener(CircleListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> definedRefreshListView, View onItemClickListener, int position, long l) {

        // Only positions above 0 get the header offset; position 0 goes through unchanged.
        if (position > 0) {

            int headerCount = activity.listView.getHeaderViewsCount();
            // With one header, position 3 maps to data index 2.
            activity.itemClicked(position - headerCount);

        } else {
            activity.itemClicked(position);
        }
    }
}
