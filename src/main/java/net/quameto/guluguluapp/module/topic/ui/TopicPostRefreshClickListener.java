/*
 * Passes a click to TopicPostContentView.onVoteClicked, with no checks or state of its own.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicPostRefreshClickListener implements View.OnClickListener {
	final TopicPostContentView view;

	TopicPostRefreshClickListener(TopicPostContentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.onVoteClicked();
	}
}
