/*
 * Sends a list tap to the fragment's itemClicked after turning the list position into a data
 * position.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

/**
 * Turns list positions into data positions before forwarding.
 */
class CircleItemClickListener implements AdapterView.OnItemClickListener {

	final CircleListViewBaseFragment fragment;

	CircleItemClickListener(CircleListViewBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions above 0 have the header count subtracted; position 0 is passed unchanged.
		// For example, with one header, position 3 becomes 2.
		if (position > 0) {
			fragment.itemClicked(position - fragment.listView.getHeaderViewsCount());
		} else {
			fragment.itemClicked(position);
		}
	}
}
