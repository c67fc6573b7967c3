package net.quameto.guluguluapp.common.send.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Receives messages from the timer task; every message refocuses the edit text, and message 1
 * marks the panel showing and shows it.
 */
class FaceHandler extends Handler{
	final CompleteBottomView owner;
	
	FaceHandler(CompleteBottomView owner){
		// The default constructor binds to the current thread's looper, so the view must be
		// created on the UI thread.
		super();
		this.owner = owner;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ViewUtil.focusView(this.owner.editText);
		if (msg.what == 1) {
			this.owner.isFaceViewShowing = true;
			this.owner.getFaceView().setVisibility(View.VISIBLE);
		}
	}

}
