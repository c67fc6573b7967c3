/*
 * When right1OnClickListener is set, refreshes the love icon from the current loveState and then
 * forwards the click. Otherwise nothing happens, not even the icon update.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicBottomVoteClickListener implements View.OnClickListener {
	final TopicPostBottomView view;

	TopicBottomVoteClickListener(TopicPostBottomView view) {
		this.view = view;

	}

	@Override
	public void onClick(View v) {
		if (view.right1OnClickListener != null) {
			view.setLoveIcon(view.loveTextView, view.loveState);
			view.right1OnClickListener.onClick(v);
		}
	}

}
