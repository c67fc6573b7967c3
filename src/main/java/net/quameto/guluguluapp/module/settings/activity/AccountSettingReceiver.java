/*
 * Holds the settings screen it was built with and, on each delivered broadcast, calls back into
 * that screen to reload; the intent's extras and action are not read.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the account settings when a broadcast is received.
 */
class AccountSettingReceiver extends BroadcastReceiver {

	final AccountSettingActivity activity;
	
	AccountSettingReceiver(AccountSettingActivity activity) {
		this.activity =activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.loadAccountSettings();
	}
}
