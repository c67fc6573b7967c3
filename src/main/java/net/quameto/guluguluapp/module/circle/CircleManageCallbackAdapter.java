/*
 * Bridges the adapter's two click callbacks to the fragment's two itemViewClicked overloads; it
 * keeps no state beyond the fragment reference.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

/**
 * Routes the adapter's manage-click callbacks to the fragment.
 */
class CircleManageCallbackAdapter implements CircleManageClickListener {

	final CircleListViewBaseFragment fragment;

	CircleManageCallbackAdapter(CircleListViewBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCircleManageCLickListener(View v, int position, ArrayList<Integer> imageIndexs) {
		fragment.itemViewClicked(v, position, imageIndexs);
	}

	@Override
	public void onCircleMangeClickListenter(View selectView, int position, int clickType) {
		// The clicked view is dropped, so only the row position and the click type reach the
		// fragment.
		fragment.itemViewClicked(position, clickType);
	}
}
