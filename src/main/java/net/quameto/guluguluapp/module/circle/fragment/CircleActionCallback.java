/*
 * Adapter action callback that passes each action's what code, item index and tag unchanged to the
 * fragment's resend handling.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import net.quameto.guluguluapp.module.circle.adapter.ActionCallback;

class CircleActionCallback implements ActionCallback {
	final CircleHomeFragment fragment;

	CircleActionCallback(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAction(int what, int index, String tag) {
		fragment.onResendRequested(what, index, tag);
	}

}
