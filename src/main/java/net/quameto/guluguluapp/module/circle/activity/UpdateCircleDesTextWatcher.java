/*
 * Passes every change to the circle description on to the activity's remaining-word counter.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the remaining-words counter as the description is typed.
 */
class UpdateCircleDesTextWatcher implements TextWatcher {

	final UpdateCircleDesInfoActivity activity;

	UpdateCircleDesTextWatcher(UpdateCircleDesInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only afterTextChanged acts, and it passes the whole text, so the count is recomputed
		// from the full string after each edit and not from the edited range.
		activity.updateSurplusCount(s.toString());
	}
}
