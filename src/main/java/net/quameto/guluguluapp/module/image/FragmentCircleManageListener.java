/*
 * Adapts circle-manage clicks to a BaseImageFragment. The position-and-state callback goes to
 * onChildClick with its arguments reordered to position, state, view, and the checked-list
 * callback does nothing.
 */
package net.quameto.guluguluapp.module.image;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.adapter.CircleManageClickListener;

class FragmentCircleManageListener implements CircleManageClickListener {
	final BaseImageFragment fragment;

	FragmentCircleManageListener(BaseImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCircleManageCLickListener(View view, int postion, ArrayList<Integer> pickCircleCheckedList) {}

	@Override
	public void onCircleMangeClickListenter(View v, int position, int selectState) {
		fragment.onChildClick(position, selectState, v);
	}
}
