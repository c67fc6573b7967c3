package net.quameto.guluguluapp.ui;

import android.view.View;

/**
 * Closes the activity bottom view's confirm dialog.
 */
class ActivityBottomDismissListener implements View.OnClickListener {
	final ActivityBottomView bottomView;

	ActivityBottomDismissListener(ActivityBottomView activitybottomview) {
		super();
		bottomView = activitybottomview;
	}

	@Override
	public void onClick(View view) {
		bottomView.affirmDialog.dismiss();
	}
}
