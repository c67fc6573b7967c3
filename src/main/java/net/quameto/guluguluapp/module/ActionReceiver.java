/*
 * BroadcastReceiver that keeps the CircleOperator that built it in owner. onReceive has an empty
 * body.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver CircleOperator offers as its public receiver field. No screen registers it, and it
 * acts on nothing it receives.
 */
class ActionReceiver extends BroadcastReceiver {
	final CircleOperator owner;

	ActionReceiver(CircleOperator operator) {
		this.owner = operator;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
