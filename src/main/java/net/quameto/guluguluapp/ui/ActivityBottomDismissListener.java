/*
 * Click handler that only dismisses the owning ActivityBottomView's affirmDialog and runs no other
 * action on the click.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class ActivityBottomDismissListener implements View.OnClickListener {
	final ActivityBottomView bottomView;

	ActivityBottomDismissListener(ActivityBottomView bottomView) {
		super();
		this.bottomView = bottomView;
	}

	@Override
	public void onClick(View view) {
		bottomView.affirmDialog.dismiss();
	}
}
