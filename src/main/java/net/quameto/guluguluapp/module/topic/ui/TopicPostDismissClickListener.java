/*
 * Closes the post content view's dialog on click, so view.dialog must be non-null at that point.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class TopicPostDismissClickListener implements View.OnClickListener {
	final TopicPostContentView view;

	TopicPostDismissClickListener(TopicPostContentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.dialog.dismiss();
	}

}
