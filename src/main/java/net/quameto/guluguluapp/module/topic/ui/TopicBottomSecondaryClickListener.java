/*
 * Hands a click to the bottom view's right2OnClickListener if it is set. Otherwise the click is
 * ignored.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicBottomSecondaryClickListener implements View.OnClickListener {
	final TopicPostBottomView view;

	TopicBottomSecondaryClickListener(TopicPostBottomView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.right2OnClickListener != null) {
			view.right2OnClickListener.onClick(v);
		}
	}
}
