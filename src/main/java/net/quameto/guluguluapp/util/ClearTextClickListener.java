/*
 * Empties the bound InputEditTextView's text field on click, then requests focus for that field so
 * typing resumes there.
 */
package net.quameto.guluguluapp.util;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final InputEditTextView	view;

	ClearTextClickListener(InputEditTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.editText.setText("");
		view.requestEditFocus(view.editText);
	}
}
