/*
 * Handles circle broadcasts for the discovery fragment by either redrawing or reloading its circle
 * grid.
 */
package net.quameto.guluguluapp.module.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the discovery grid's circles when one of the registered circle actions arrives;
 * "set_find_height" only redraws the cells.
 */
class CircleRefreshReceiver extends BroadcastReceiver {
	final DiscoveryMainFragment fragment;

	CircleRefreshReceiver(DiscoveryMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("set_find_height".equals(intent.getAction())) {
			// The adapter may not exist yet when the broadcast arrives, so a null adapter just
			// skips the redraw.
			if (fragment.circleAdapter != null)
				fragment.circleAdapter.notifyDataSetChanged();
		} else {
			// Every action other than "set_find_height" reloads the circles.
			fragment.refreshCircles();
		}
	}
}
