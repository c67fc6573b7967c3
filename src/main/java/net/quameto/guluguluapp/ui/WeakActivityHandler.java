package net.quameto.guluguluapp.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler holding the view weakly so queued messages do not keep it alive.
 */
class WeakActivityHandler extends Handler {
	private WeakReference<ActivityBottomView> viewRef;

	public WeakActivityHandler(ActivityBottomView activitybottomview) {
		super();
		viewRef = new WeakReference<>(activitybottomview);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		ActivityBottomView activitybottomview = viewRef.get();
		// Messages that arrive after the view is collected are dropped.
		if (activitybottomview != null) {
			ActivityBottomView.handleMessage(activitybottomview, message);
		}
	}
}
