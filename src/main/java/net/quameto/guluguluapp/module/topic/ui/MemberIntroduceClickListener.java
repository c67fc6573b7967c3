/*
 * Closes the post view's dialog, then opens MemberIntroduceActivity from the view's context.
 * view.dialog must be non-null when this runs.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

import net.quameto.guluguluapp.module.settings.activity.MemberIntroduceActivity;
import net.quameto.guluguluapp.util.ActivityLauncher;

class MemberIntroduceClickListener implements View.OnClickListener {
	final TopicPostContentView view;

	MemberIntroduceClickListener(TopicPostContentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.dialog.dismiss();
		ActivityLauncher.startActivity(view.getContext(),
				MemberIntroduceActivity.class);
	}
}
