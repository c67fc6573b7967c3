/*
 * Broadcast receiver that forwards every received intent to the fragment's handleBroadcast.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *
 * @Description:   将收到的广播交给 MainMenuFragment 处理
 *
 */

class MainMenuReceiver extends BroadcastReceiver {

	final MainMenuFragment fragment;

	MainMenuReceiver(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			fragment.handleBroadcast(context, intent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
