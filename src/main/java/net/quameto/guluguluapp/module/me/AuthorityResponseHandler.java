/*
 * Turns the server's answer to a forward-permission request into navigation. The constructor
 * captures the ids and open flags chosen by the caller. On success, the numeric "type" read back
 * from the request's own parameter map picks which screen to launch with those ids. On failure,
 * the response code picks between opening a circle, a join-application screen, a toast or an error
 * hint screen. Both paths hide the loading dialog first, so the dialog that
 * NoticeRouter.sendNotice shows is dismissed whatever the outcome.
 */
package net.quameto.guluguluapp.module.me;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.EmptyHintActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity2;
import net.quameto.guluguluapp.module.circle.activity.PrivateCircleJoininApplyActivity;
import net.quameto.guluguluapp.module.circle.bean.AuthorityModel;
import net.quameto.guluguluapp.module.huodong.activity.HuodongExtendActivity;
import net.quameto.guluguluapp.module.manager.CircleManageContentActivity;
import net.quameto.guluguluapp.module.manager.CircleManagerActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.util.ToastUtil;

final class AuthorityResponseHandler extends ResponeHandler<AuthorityModel> {
	final Context context;
	/**
	 * Id handed to most target screens; NoticeRouter.sendNotice passes its forwardMessage argument
	 * here.
	 */
	final String targetId;
	/**
	 * Used instead of targetId for the activity-extend screen, the topic comment screen and type
	 * 15.
	 */
	final String parentId;
	final int topicOpenFromType;
	final int obejctType;
	final int circleOpenFlag;
	

	AuthorityResponseHandler(Context context, String targetId, String parentId,
			int topicOpenFromType, int obejctType,int circleOpenFlag) {
		super();
		this.context = context;
		this.targetId = targetId;
		this.parentId = parentId;
		this.topicOpenFromType = topicOpenFromType;
		this.obejctType = obejctType;
		this.circleOpenFlag = circleOpenFlag;
	}

	/**
	 * Type codes not tested below launch nothing, so only the loading dialog is hidden. If the
	 * request map has no numeric "type" entry, Integer.valueOf throws NumberFormatException.
	 */
	public void handleAuthoritySuccess(AuthorityModel model, Object loadId) {
		LoadingDialog.hideLoading();
		Map<String, String> map = getMapRequstObj(loadId);
		int type = Integer.valueOf(map.get("type"));
		if (type == 13) {
			CircleManagerActivity.startFromMe(context, targetId, true);
		} else if (type == 11) {
			CircleManageContentActivity.launchFromMe(context, targetId, 1, true);
		} else if (type == 12) {
			CircleManageContentActivity.launchFromMe(context, targetId, 3, true);
		} else if (type == 10) {
			CircleDetailActivity2.start(context, targetId, model.title, 1);
		} else if (type == 7) {
			PrivateCircleJoininApplyActivity.start(context, targetId, 1);
		} else if (type == 8) {
			// Type 8 opens the post screen for targetId with false, while type 15 below opens it
			// for parentId with true.
			TopicPostActivity.startForResult(context, targetId, false);
		} else if (type == 14) {
			HuodongExtendActivity.start(context, parentId, targetId, 1);
		} else if (type == 1 || type == 2 || type == 16 || type == 19
				|| type == 20) {
			// Types 1, 2, 16, 19 and 20 share the comment screen and pass the caller's
			// topicOpenFromType and obejctType through unchanged.
			TopicPostCommentActivity.start(context, parentId, targetId,
					topicOpenFromType, obejctType);
		} else if (type == 9) {
			CircleDetailActivity.startWithId(context, targetId, circleOpenFlag, false);
		} else if (type == 15) {
			TopicPostActivity.startForResult(context, parentId, true);
		}
	}

	public void handleAuthorityFailure(AuthorityModel model, Object loadId) {
		LoadingDialog.hideLoading();
		// Nothing is launched unless the response exists and its opCode is 1; otherwise the user
		// only sees the dialog disappear.
		if (model == null || model.opCode != 1) {
			return;
		}
		if (model.getCode() == -316) {
			// Opens the circle named in the response's circleId rather than targetId, with the
			// open flag fixed at 1.
			CircleDetailActivity.startWithId(context, model.circleId, 1, false);
		} else if (model.getCode() == -340) {
			PrivateCircleJoininApplyActivity.start(context, targetId, 1);
		} else if (model.getCode() == 0) {
			if (model != null && !TextUtils.isEmpty(model.getMsg())) {
				ToastUtil.showToast(model.getMsg());
			}
		}

		else {
			// Any other code shows the hint screen. The title comes from the request map and falls
			// back to the server's title when empty; for example, a request sent with a null tag
			// shows model.title.
			Map<String, String> map = getMapRequstObj(loadId);
			String title = map.get("title");
			if (TextUtils.isEmpty(title)) {
				title = model.title; // 是取自server模型
			}
			EmptyHintActivity.start(context, title, model.getCode(),
					model.getMsg()); // 各种错误信息
		}
	}

	/**
	 * Both callbacks only delegate, so the public handle methods can also be called directly with
	 * a stored response.
	 */
	@Override
	public void onFailure(AuthorityModel responce, Object loadId) {
		handleAuthorityFailure(responce, loadId);
	}

	@Override
	public void onSuccess(AuthorityModel responce, Object loadId) {
		handleAuthoritySuccess(responce, loadId);
	}
}
