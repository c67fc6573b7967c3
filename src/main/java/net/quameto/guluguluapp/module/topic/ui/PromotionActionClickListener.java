/*
 * Plays the promotion view's voice clip on tap through ActivityPromotionDisplayView.playVoice.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class PromotionActionClickListener implements View.OnClickListener {
	final ActivityPromotionDisplayView view;

	PromotionActionClickListener(ActivityPromotionDisplayView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.playVoice();
	}
}
