/*
 * Submits the activity score form once a rating is set. While score is still 0 it only shows a
 * toast.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.ToastUtil;

class HuodongScoreSubmitListener implements View.OnClickListener {

	final HuodongScoreActivity activity;

	HuodongScoreSubmitListener(HuodongScoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.score == 0) {
			ToastUtil.showToast(R.string.pingfen);
		} else {
			LoadingDialog.showLoading(activity);
			// The description text that HuodongScoreSelectListener set is sent along with the id,
			// score and trimmed reply. No length check is made on the reply here.
			activity.submitScore(
					activity.huodongId,
					activity.score,
					activity.descriptionText.getText().toString()
							.trim(),
					activity.replyEditText.getText().toString().trim());
		}
	}
}
