/*
 * Forwards a click to the bottom view's leftOnClickListener when one is set. Otherwise nothing
 * happens.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicBottomTertiaryClickListener implements View.OnClickListener {
	final TopicPostBottomView view;

	TopicBottomTertiaryClickListener(TopicPostBottomView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.leftOnClickListener != null) {
			view.leftOnClickListener.onClick(v);
		}
	}
}
