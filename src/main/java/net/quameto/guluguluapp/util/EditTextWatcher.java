package net.quameto.guluguluapp.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon as the text changes.
 */
class EditTextWatcher implements TextWatcher {
	final InputEditTextView editView;

	EditTextWatcher(InputEditTextView editView) {
		this.editView = editView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		editView.setDeleteViewVisible(s);
	}
}
