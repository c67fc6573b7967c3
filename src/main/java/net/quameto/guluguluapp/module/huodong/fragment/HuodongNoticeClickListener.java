package net.quameto.guluguluapp.module.huodong.fragment;

import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.settings.activity.HuodongNoticeActivity;

class HuodongNoticeClickListener implements View.OnClickListener {

	final HuodongDiscuessFragment fragment;

	HuodongNoticeClickListener(HuodongDiscuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				HuodongNoticeActivity.class);
		// The extra key is "activityId", which the notice screen must read.
		intent.putExtra("activityId", fragment.activityId);
		fragment.startActivity(intent);
	}
}
