/*
 * Opens HuodongCreateActivity in modify mode for the managed activity. It bundles the id, the
 * status string, the loaded huodongInfo as a serialized object and a fixed systime of 4.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateActivity;
import net.quameto.guluguluapp.util.ActivityLauncher;

class ModifyHuodongClickListener implements View.OnClickListener {

	final HuodongManageFragment fragment;

	ModifyHuodongClickListener(HuodongManageFragment manageFragment) {
		super();
		fragment = manageFragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The receiving screen reads these values by key name, so the keys must match the ones
		// used there.
		bundle.putBoolean("modify_flag", true);
		bundle.putString("huodong_id", fragment.activityId);
		bundle.putString("state", fragment.remark);
		bundle.putSerializable("currentRSP", fragment.huodongInfo);
		bundle.putInt("systime", 4);
		ActivityLauncher.startActivityWithBundle(fragment.getActivity(),
				HuodongCreateActivity.class, false, bundle);
	}

}
