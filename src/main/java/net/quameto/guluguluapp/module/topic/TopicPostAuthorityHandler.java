/*
 * Handles the authority check made before a topic opens. Success opens TopicPostActivity; failure
 * routes by response code to the circle detail screen, a toast, or an empty-hint screen. Both
 * paths hide the loading dialog first. newTask chooses between starting with the CLEAR_TOP |
 * NEW_TASK flags and the plain or for-result variants; Android needs NEW_TASK when starting from a
 * non-activity context.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.EmptyHintActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.AuthorityModel;
import net.quameto.guluguluapp.util.ToastUtil;

final class TopicPostAuthorityHandler extends ResponeHandler<AuthorityModel> {

	final boolean newTask;
	final Context context;
	final String topicId;
	final boolean replyMode;

	TopicPostAuthorityHandler(boolean newTask, Context context,
			String topicId, boolean replyMode) {
		this.newTask = newTask;
		this.context = context;
		this.topicId = topicId;
		this.replyMode = replyMode;
	}

	public void onAuthoritySuccess(AuthorityModel json, Object r) {
		LoadingDialog.hideLoading();

		if (newTask) {
			TopicPostActivity.startWithFlags(context, topicId, replyMode,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			TopicPostActivity.startForResult(context, topicId, replyMode);
		}
	}

	public void onAuthorityFailure(AuthorityModel json, Object r) {
		LoadingDialog.hideLoading();
		// A null body only hides the dialog, and nothing else is shown.
		if (json != null) {
			// Code -316 opens the circle given by json.circleId instead of the topic.
			if (json != null && json.getCode() == -316) {
				if (newTask) {
					CircleDetailActivity.startWithFlags(context,
							json.circleId, 1, false, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					CircleDetailActivity.startWithId(context,
							json.circleId, 1, false);
				}

			} else if (json != null && json.getCode() == 0) {
				if (json != null && !TextUtils.isEmpty(json.getMsg())) {
					ToastUtil.showToast(json.getMsg());
				}
			} else {
				// Any other code opens EmptyHintActivity with the topic-detail title and passes on
				// the response code and message.
				if (newTask) {
					EmptyHintActivity.startWithFlags(context, "话题详情",
							json.getCode(), json.getMsg(), Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				} else {
					EmptyHintActivity.start(context, "话题详情",
							json.getCode(), json.getMsg());
				}

			}

		}
	}
	
	@Override
	public void onFailure(AuthorityModel response, Object r) {
		onAuthorityFailure(response, r);
	}
	
	@Override
	public void onSuccess(AuthorityModel response, Object r) {
		onAuthoritySuccess(response, r);
	}
}
