/*
 * Listens for main-model load messages and reacts only to what 25. That message refreshes the
 * fragment's footer and turns off the list's footer dividers; the model argument is not used.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.os.Message;

import net.quameto.guluguluapp.module.circle.adapter.MainModelCallback;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

class CircleRefreshCallback implements MainModelCallback {
	final CircleHomeFragment fragment;

	CircleRefreshCallback(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMainModelLoaded(Message msg, CircleMainModel model) {
		switch (msg.what) {
		case 25: {
			fragment.refreshFooter();
			fragment.listView.setFooterDividersEnabled(false);
			break;
		}
		default:
			break;
		}
	}
}
