/*
 * Updates the remaining-length counter as the member score reply changes, and warns when the reply
 * goes past 60.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.Editable;
import android.text.TextWatcher;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongMemberScoreTextWatcher implements TextWatcher {

	final HuodongMemberScoreActivity activity;

	HuodongMemberScoreTextWatcher(
			HuodongMemberScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int maxLen = 60;
		// 得到原始字符串的长度
		int length = ContentTextUtils.getDisplayLength((CharSequence) s.toString().trim());
		// The counter shows half the remaining display length, rounded up. For example, length 10
		// gives (60 - 10 + 1) / 2 = 25 and length 60 gives 0. Beyond 60 it shows 0x and toasts
		// again on every further change.
		if (length <= maxLen) {
			activity.countText.setText((maxLen - length + 1) / 2 + " x");
		} else {
			activity.countText.setText("0x");
			ToastUtil.showToast(activity.replyEditText.getHint().toString()
					+ activity.getResources().getString(R.string.length_limit)
					+ maxLen
					+ activity.getResources().getString(R.string.words));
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
