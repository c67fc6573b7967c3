/*
 * Handles one entry of the detail fragment's menu dialog. The choice value fixed at construction
 * picks the target: 1 opens the circle card screen for the fragment's circle, and any other value
 * opens the member introduction screen.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.util.ActivityLauncher;

class HuodongMenuClickListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;
	final int choice;

	HuodongMenuClickListener(HuodongDetailFragment fragment, int choice) {
		this.fragment = fragment;
		this.choice = choice;
	}

	public void onClick(View v) {
		// The dialog is dismissed before the new screen starts, whichever choice was made.
		fragment.dialog.dismiss();
		if (choice == 1) {
			CircleCardActivity.startWithPosition(fragment.getActivity(), 0,fragment. circleId, null, null, null,0);
		} else {
			ActivityLauncher.startActivity(fragment.getActivity(),
					MemberIntroduceActivity.class);
		}
	}
}
