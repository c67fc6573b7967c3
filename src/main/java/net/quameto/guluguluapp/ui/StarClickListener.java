/*
 * Click handler for one star. With a listener set, it stores value as the current rating, notifies
 * the listener, then redraws the stars; without a listener, clicks do nothing.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class StarClickListener implements View.OnClickListener {
	final StarRating starRating;
	private int value;

	public StarClickListener(StarRating starRating, int value) {
		super();
		this.starRating = starRating;
		this.value = value;
	}

	@Override
	public void onClick(View view) {
		if (starRating.stateListener != null) {
			starRating.currentRating = value;
			starRating.stateListener.onRatingChanged(value);
			starRating.setRating(value);
		}
	}
}
