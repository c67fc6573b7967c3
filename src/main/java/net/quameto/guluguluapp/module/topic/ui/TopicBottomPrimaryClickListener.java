/*
 * Forwards a click to the bottom view's right2OnClickListener when it is set. With none set, the
 * click does nothing.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicBottomPrimaryClickListener implements View.OnClickListener {
	final TopicPostBottomView view;

	TopicBottomPrimaryClickListener(TopicPostBottomView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.right2OnClickListener != null) {
			view.right2OnClickListener.onClick(v);
		}
	}
}
