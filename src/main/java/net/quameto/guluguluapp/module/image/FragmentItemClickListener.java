/*
 * Forwards item clicks to BaseImageFragment.onAdapterItemClick as position, parent, view, in that
 * order, and drops the row id.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
	final BaseImageFragment fragment;

	FragmentItemClickListener(BaseImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.onAdapterItemClick(position, parent, view);
	}
}
