/*
 * Click callback for the discovery grid's adapter. Clicks that carry a tag type pass the tapped
 * position to openCircleAt, which chooses the screen from the cell's type. The tag type itself is
 * not consulted.
 */
package net.quameto.guluguluapp.module.discovery;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class ManageClickListener implements CircleManageClickListener {
	final DiscoveryMainFragment fragment;

	ManageClickListener(DiscoveryMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCircleManageCLickListener(View v, int position,
			ArrayList<Integer> arrayList) {
	}

	@Override
	public void onCircleMangeClickListenter(View v, int position,
			int circleTagType) {
		fragment.openCircleAt(position);
	}
}
