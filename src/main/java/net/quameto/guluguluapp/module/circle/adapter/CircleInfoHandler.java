/*
 * Delivers messages on this handler's looper to CircleMainAdapter.onMessageUpdate, passing null as
 * the third argument.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

//以弱引用持有适配器，消息交给适配器处理
class CircleInfoHandler extends Handler {
	private WeakReference<CircleMainAdapter> outerRef;
	
	public CircleInfoHandler(CircleMainAdapter outer) {
		outerRef = new WeakReference<>(outer);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		CircleMainAdapter outer = outerRef.get();
		// If the adapter has already been collected, the message is dropped silently.
		if (outer != null) {
			CircleMainAdapter.onMessageUpdate(outer, msg, null);
		}
	}
}
