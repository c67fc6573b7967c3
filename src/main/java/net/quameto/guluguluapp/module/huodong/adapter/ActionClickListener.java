/*
 * Turns a tap on a member row's red button into a confirmed server request. onClick maps the
 * button's trimmed text to a flag (0 exit, 1 cancel signup, 2 cancel follow). showConfirm then
 * shows the adapter's shared YesNoDialog with matching text. ConfirmClickListener later calls one
 * of the three request methods with the adapter's activityId. Every request uses the adapter's
 * single responseHandler, so MemberResponseHandler handles each outcome.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.YesNoDialog;

class ActionClickListener implements View.OnClickListener {

	final MemberAdapter adapter;

	ActionClickListener(MemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the listener sits on a TextView; text that matches none of the three
		// labels opens no dialog.
		String content = ((TextView) v).getText().toString().trim();
		if (content.equals("退出活动")) {
			showConfirm(0);
		} else if (content.equals("取消报名")) {
			showConfirm(1);
		} else if (content.equals("取消关注")) {
			showConfirm(2);
		}
	}

	private void showConfirm(final int flag) {
		// The dialog is made only once; its confirm listener is set on each call, so it runs the
		// flag of the button tapped last.
		if (adapter.dialog == null) {
			adapter.dialog = new YesNoDialog(adapter.context);

			adapter.dialog.setNoButton("取消", new DismissClickListener(this));
		}
		adapter.dialog.setYesButton("确认", new ConfirmClickListener(this, flag));

		switch (flag) {
			case 0:
				adapter.dialog.setContent("是否退出本次活动？");
				break;
			case 1:
				adapter.dialog.setContent("是否取消活动报名？");
				break;
			case 2:
				adapter.dialog.setContent("是否取消活动关注？");
				break;
		}
		adapter.dialog.show();
	}

	final void requestExit(String activityId) {
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		// Only the exit request carries this marker; MemberResponseHandler checks for it to leave
		// the chat room after a success.
		params.put("[key]", "exitHuodong");
		YoYoClient.startRequestHadId(ApiConfig.exitActivity(), params, adapter.responseHandler);
	}

	final void cancelSignup(String activityId) {
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		YoYoClient.startRequestHadId(ApiConfig.cancelSignUp(), params, adapter.responseHandler);
	}

	final void cancelFollow(String activityId) {
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		YoYoClient.startRequestHadId(ApiConfig.cancelActivityConcern(), params, adapter.responseHandler);
	}
}
