/*
 * Handler that holds its ActivityBottomView only weakly and forwards messages to the view's static
 * handleMessage. Once the view has been garbage-collected, messages are dropped.
 */
package net.quameto.guluguluapp.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {
	private WeakReference<ActivityBottomView> viewRef;

	public WeakActivityHandler(ActivityBottomView bottomView) {
		super();
		viewRef = new WeakReference<>(bottomView);
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		ActivityBottomView bottomView = viewRef.get();
		if (bottomView != null) {
			ActivityBottomView.handleMessage(bottomView, message);
		}
	}
}
