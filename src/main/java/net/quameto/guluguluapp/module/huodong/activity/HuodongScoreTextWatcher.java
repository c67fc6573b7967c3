/*
 * Updates the remaining-length counter as the activity score reply changes, and warns when the
 * reply goes past 160.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongScoreTextWatcher implements TextWatcher {

	final HuodongScoreActivity activity;

	HuodongScoreTextWatcher(HuodongScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		int maxLen = 160;
		int length = ContentTextUtils.getDisplayLength((CharSequence) s.toString()
				.trim());
		// The counter is (160 - length + 1) / 2. For example, length 40 gives 60, length 159 gives
		// 1 and length 160 gives 0. Past 160 it shows 0x and toasts on each change.
		if (length <= maxLen) {
			activity.countText.setText((maxLen - length + 1) / 2
					+ " x");
		} else {
			activity.countText.setText("0x");
			ToastUtil.showToast(activity.replyEditText.getHint()
					.toString()
					+ activity.getResources().getString(
							R.string.length_limit)
					+ maxLen
					+ activity.getResources().getString(
							R.string.words));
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
