package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

/**
 * Any click plays the promotion's voice.
 */
class PromotionActionClickListener implements View.OnClickListener {
	final ActivityPromotionDisplayView view;

	PromotionActionClickListener(ActivityPromotionDisplayView view2) {
		this.view = view2;
	}

	@Override
	public void onClick(View v) {
		view.playVoice();
	}
}
