/*
 * Sends one of two requests from the invite button, picked by its trimmed label: the inviter list
 * request or the follow request.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.ui.IconTextButton;

class HuodongInviteButtonListener implements View.OnClickListener {

	final HuodongDetailFragment fragment;

	HuodongInviteButtonListener(HuodongDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
		IconTextButton textbtn = ((IconTextButton) v);
		// Trimming means stray spaces around the label still match the exact comparison below.
		String tag = textbtn.getText().toString().trim();
		if (tag.equals("邀请家人")) {
			// The flag is set before the request so the inviter response is used to build the
			// invite list; HuodongInviteHandler acts only while it is true.
			fragment.useInviterHandler = true;
			fragment.loadDetail(ApiConfig.getActivityInviter(), fragment.activityId);
		} else if (tag.contains("关注")) {
			fragment.loadDetail(ApiConfig.concernActivity(), fragment.activityId);
		}
	}
}
