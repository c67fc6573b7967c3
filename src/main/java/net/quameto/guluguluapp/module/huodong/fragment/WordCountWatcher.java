/*
 * Shows how many characters may still be typed in the detail field of the create step, with a
 * limit of 200 display-length units. Beyond the limit it shows zero and toasts a message built
 * from the field's hint and string resources.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class WordCountWatcher implements TextWatcher {

	final CreateStepTwoFragment fragment;

	WordCountWatcher(CreateStepTwoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Length is measured on the trimmed text, so leading and trailing spaces do not count.
		int len = ContentTextUtils.getDisplayLength((CharSequence) s.toString().trim());
		if (len <= 200) {
			// remaining characters; one character takes two length units
			fragment.countTextView.setText((200 - len + 1) / 2 + " x");
		} else {
			fragment.countTextView.setText("0x");
			// The toast fires on each change while the text stays over the limit; the text itself
			// is not cut.
			ToastUtil.showToast(fragment.detailEdit.getHint().toString()
					+ fragment.getResources().getString(R.string.length_limit)
					+ "200"
					+ fragment.getResources().getString(R.string.words));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
