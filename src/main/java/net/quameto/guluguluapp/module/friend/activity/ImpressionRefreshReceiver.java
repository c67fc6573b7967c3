/*
 * On the impression-changed broadcast, asks ImpressionActivity to request its impression counts
 * again, so the counters follow changes made elsewhere. Any other action is ignored.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.util.BroadcastActions;

class ImpressionRefreshReceiver extends BroadcastReceiver{
	final ImpressionActivity activity;
	ImpressionRefreshReceiver(ImpressionActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(BroadcastActions.getImpressionHadChangedAction().equals(action)){
			activity.requestImpressionCount();
		}
	}
}
