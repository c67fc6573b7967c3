/*
 * Sends a list tap to BaseListViewFragment.onHeightChanged after subtracting the header rows from
 * the position.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns list positions into data positions before forwarding.
 */
class BaseListFragmentItemClickListener implements AdapterView.OnItemClickListener {

    final BaseListViewFragment fragment;

    BaseListFragmentItemClickListener(BaseListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With two headers, list position 5 becomes 3; a header tap gives a negative value.
        fragment.onHeightChanged(position - fragment.getListView().getHeaderViewsCount());
    }
}
