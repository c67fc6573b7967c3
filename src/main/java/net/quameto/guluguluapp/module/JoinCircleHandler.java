/*
 * Success and failure callbacks only forward to onJoinSuccess and onJoinFailure. A success updates
 * the member state at groupPosition and position, then pushes the join message. A failure picks
 * between a join message and the privilege-card dialog, and then always pushes a group message
 * with status 0 and code 12.
 */
package net.quameto.guluguluapp.module;

import android.text.TextUtils;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.JoinCircleResponse;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * Handles the join reply, parsed as a JoinCircleResponse.
 */
class JoinCircleHandler extends ResponeHandler<JoinCircleResponse> {
	final CircleOperator owner;
	/**
	 * privateCircle and circleId come from the caller and only steer the -323 branch; the circleId
	 * used for member and group updates is read from the request map instead.
	 */
	final boolean privateCircle;
	final String circleId;

	JoinCircleHandler(CircleOperator circleAction, boolean privateCircle, String circleId) {
		this.owner = circleAction;
		this.privateCircle = privateCircle;
		this.circleId = circleId;
	}

	public void onJoinSuccess(JoinCircleResponse bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// An empty or absent "reason" means a public circle; any non-empty reason means private.
		CircleType openType = TextUtils.isEmpty(param.get("reason")) ? CircleType.PUBLIC : CircleType.PRIVATE;
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		// Example: reason "" sets the member state to true at once, while reason "x" uses
		// bean.isMember() from the server reply.
		owner.updateMemberState(groupPosition, position, circleId, openType == CircleType.PUBLIC ? true : bean.isMember());
		owner.pushJoinMessage(bean);
	}

	public void onJoinFailure(JoinCircleResponse bean, Object requestObj) {
		LoadingDialog.hideLoading();
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// A null bean or any code other than -323 falls through to pushJoinMessage with that bean.
		// For -323 on a private circle, the privilege-card dialog is shown in place of the join
		// message.
		if (bean != null && bean.getCode() == -323) {
			if (!privateCircle) {
				// 公开圈
				owner.pushJoinMessage(bean);
			} else {
				// 私有圈
				int circleType = TextUtils.isEmpty(param.get("reason")) ? CircleType.PUBLIC.getValue() : CircleType.PRIVATE.getValue();
				owner.showPrivilegeCardDialog(circleId, circleType, YoYoEnum.PrivilegeCardType.PrivateCircle);
			}
		} else {
			owner.pushJoinMessage(bean);
		}
		int groupPosition = Integer.valueOf(param.get("groupPosition"));
		int position = Integer.valueOf(param.get("position"));
		String circleId = param.get("circleId");
		owner.pushGroupMessage(groupPosition, position, 0, 12, circleId);
	}

	@Override
	protected boolean isCancelToast() {
		return true;
	}

	@Override
	public void onFailure(JoinCircleResponse result, Object requestObj) {
		onJoinFailure(result, requestObj);
	}

	@Override
	public void onSuccess(JoinCircleResponse result, Object requestObj) {
		onJoinSuccess(result, requestObj);
	}

}
