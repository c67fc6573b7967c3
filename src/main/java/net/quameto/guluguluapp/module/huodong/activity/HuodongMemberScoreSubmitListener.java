/*
 * Checks the member scoring form and passes score, reason and reply to submitScore only if the
 * checks pass.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongMemberScoreSubmitListener implements View.OnClickListener {

	final HuodongMemberScoreActivity activity;

	HuodongMemberScoreSubmitListener(
			HuodongMemberScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String description = activity.replyEditText.getText().toString()
				.trim();
		// The length comes from ContentTextUtils.getDisplayLength on the trimmed text, not from
		// String.length.
		int length = ContentTextUtils.getDisplayLength((CharSequence) description);
		// A score of 0 means no star has been picked. A negative score needs a reason with display
		// length 0 rejected and 1 or 2 rejected with the at-least-3 message, while a positive
		// score may have an empty reply.
		if (activity.score == 0) {
			ToastUtil.showLongToast(R.string.choose_score);
		} else if (activity.score < 0 && length == 0) {
			ToastUtil.showLongToast(R.string.koufen_reson);
		} else if (activity.score < 0 && length < 3) {
			ToastUtil.showLongToast(String.format(
					activity.getString(R.string.at_least_n_words_format), 3));
		} else {
			LoadingDialog.showLoading(activity);
			// The reply is read and trimmed again here instead of reusing description, which gives
			// the same text.
			activity.submitScore(activity.score, activity.alterReason,
					activity.replyEditText.getText().toString().trim());
		}
	}
}
