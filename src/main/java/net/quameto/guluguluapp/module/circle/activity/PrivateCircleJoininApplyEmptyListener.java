/*
 * Shows the empty view and sets the footer to 0 when an index is selected and
 * PrivateCircleJoininApplyActivity has no join applicants.
 */
package net.quameto.guluguluapp.module.circle.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.OnIndexSelectedListener;
import net.quameto.guluguluapp.util.ScreenUtils;

class PrivateCircleJoininApplyEmptyListener implements OnIndexSelectedListener {
	final PrivateCircleJoininApplyActivity activity;

	PrivateCircleJoininApplyEmptyListener(PrivateCircleJoininApplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int i) {
		// The selected index is ignored; only the size of the applicants list decides.
		if (activity.applicants.size() == 0) {
			activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
			activity.updateFooterView(0);
		}
	}
}
