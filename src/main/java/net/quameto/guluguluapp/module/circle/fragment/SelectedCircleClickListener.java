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
			// Confirms the delete dialog: the unsent post leaves the list at once and is then
			// removed from the local store.
			fragment.removeModelById(id);
			fragment.adapter.notifyDataSetChanged();
			fragment.loadCircleListAsync(id);
		}
	}
}
