/*
 * Opens the intro screen when row 3 of the detail list is tapped, passing along the activity's
 * detail text and member count.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.huodong.activity.HuodongIntroActivity;

class HuodongIntroItemListener implements AdapterView.OnItemClickListener {

	final HuodongDetailFragment fragment;

	HuodongIntroItemListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only position 3 reacts; taps on other rows do nothing.
		if(position == 3){
			Intent intent = new Intent(fragment.getActivity(), HuodongIntroActivity.class);
			intent.putExtra("huodong_intro", fragment.huodongDetail.getDetail());
			intent.putExtra("member_count", fragment.huodongDetail.getMemberCount());
			fragment.startActivity(intent);
		}
	}

}
