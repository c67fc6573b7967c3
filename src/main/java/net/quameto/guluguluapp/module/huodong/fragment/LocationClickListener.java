/*
 * Opens the location screen at the activity's address coordinates, with search switched off.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.common.LocationActivity;

class LocationClickListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	LocationClickListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), LocationActivity.class);
		// The coordinates travel as the "x" and "y" extras, unchanged from the detail.
		intent.putExtra("x", fragment.huodongDetail.getAddressLocationX());
		intent.putExtra("y", fragment.huodongDetail.getAddressLocationY());
		intent.putExtra("search_flag", false);
		fragment.startActivity(intent);
	}
}
