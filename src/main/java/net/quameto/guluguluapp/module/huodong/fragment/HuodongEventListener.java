/*
 * Forwards a selection callback to the contact fragment, refreshing its empty view only when the
 * selected value is 26.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import net.quameto.guluguluapp.module.topic.adapter.ValueSelectedCallback;

class HuodongEventListener implements ValueSelectedCallback {

	final HuodongContactFragment fragment;

	HuodongEventListener(HuodongContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onValueSelected(int num) {
		// Any other value is ignored.
		if (num == 26) {
			fragment.refreshEmptyView();
		}
	}
}
