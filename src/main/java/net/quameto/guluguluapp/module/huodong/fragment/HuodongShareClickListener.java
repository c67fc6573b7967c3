/*
 * Shows the activity's QR-code share dialog, building it on the first click and reusing the same
 * instance afterwards.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.ui.QrCodeDialog;

class HuodongShareClickListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	HuodongShareClickListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.actionSheet == null) {
			// Built once with the activityId current at that moment, so later clicks reuse that
			// id.
			fragment.actionSheet = new QrCodeDialog(fragment.getActivity(), fragment.activityId);
		}
		fragment.actionSheet.show();
	}
}
