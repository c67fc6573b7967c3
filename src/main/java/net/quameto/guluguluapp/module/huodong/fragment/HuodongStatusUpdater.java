/*
 * Switches the detail view to status 3 when a zone action fires, locally and without a server
 * request.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.ui.ZoneActionCallback;

class HuodongStatusUpdater implements ZoneActionCallback {

	final HuodongDetailFragment fragment;

	HuodongStatusUpdater(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onAction() {
		// Marks the status as overridden and stops the countdown before the status changes, so
		// updateStatus draws the forced state.
		fragment.statusOverridden = true;
		fragment.countDownLayout.stopCountDown();
		fragment.huodongDetail
				.setStatus(3);
		fragment.updateStatus(fragment.huodongDetail);
	}
}
