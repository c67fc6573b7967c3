/*
 * Starts the YoYo service through the application singleton when a broadcast arrives and
 * YoYoService.running is false.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!YoYoService.running) {
			YoYoApplication.getInstance().startYoYoService();
		}
	}
}
