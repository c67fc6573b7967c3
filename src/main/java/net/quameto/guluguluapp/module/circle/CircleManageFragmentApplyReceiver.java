/*
 * Ignores the intent's action and extras, so any broadcast delivered to this receiver restarts the
 * fragment's paging at the first page.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the managed list when a retirement application was sent ("retirement_apply_filter").
 */
class CircleManageFragmentApplyReceiver extends BroadcastReceiver {

	final CircleManageBaseFragment fragment;

	CircleManageFragmentApplyReceiver(CircleManageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadFirstPage();
	}
}
