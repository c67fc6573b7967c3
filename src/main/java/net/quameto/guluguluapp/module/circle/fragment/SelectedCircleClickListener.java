package net.quameto.guluguluapp.module.circle.fragment;

import android.view.View;

class SelectedCircleClickListener implements View.OnClickListener {
	final CircleHomeFragment fragment;

	SelectedCircleClickListener(CircleHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed even when the index is out of range and nothing is resent.
		fragment.menuDialog.dismiss();

		// resendIndex may be stale if the list shrank after the menu opened, so it is
		// bounds-checked.
		if (fragment.resendIndex < fragment.circleModels.size()) {
			String id = fragment.circleModels.get(fragment.resendIndex).id;
			fragment.updateCircleTopicStatusToSending(id);
			// The status is changed and shown before the request goes out, so the item appears as
			// sending right away.
			fragment.adapter.notifyDataSetChanged();
			fragment.resendTopic(id);
		}
	}
}
