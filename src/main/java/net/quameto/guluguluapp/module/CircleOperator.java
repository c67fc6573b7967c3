/*
 * Runs circle actions for a screen: it shows confirm dialogs, a mute-duration sheet and popup
 * menus, keeps the target of the pending action in instance fields, and on confirmation sends an
 * HTTP request through ApiRequests or YoYoClient with a parameter map and a callback object that
 * holds this instance. Almost every request method first passes the stored context to
 * LoadingDialog, so initialize or the two-argument constructor must run before them. Results reach
 * the UI as android.os.Message objects posted to the stored Handler by pushGroupMessage or
 * updateMemberState: the action in what, the list position in arg1, a code in arg2, and a Bundle
 * carrying groupPosition and id. The show methods write fields such as groupPosition, circleId,
 * recordId, requestUrl and objectId, and handleMenuAction and onItemClick read them later, so a
 * show call must come before the matching handler call.
 */
package net.quameto.guluguluapp.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MenuPopupWindow;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

/**
 * One instance holds the target of only one pending action at a time; each new show call
 * overwrites the fields left by the previous one.
 */
public class CircleOperator {

	public static boolean isEnabled = false;

	/**
	 * Reused across calls and rebuilt only when the trigger view's Context differs from the one
	 * the popup was built with.
	 */
	private MenuPopupWindow popup;
	/**
	 * Receives every result Message; while it is null, pushGroupMessage and updateMemberState drop
	 * their messages without any error.
	 */
	private Handler handler;
	Context context;
	/**
	 * Shared by showConfirmDialog, showCancelMuteDialog, showPrivilegeDialog, showTopicDialog and
	 * showClickDialog; each call replaces the yes listener and content, so only the last action
	 * shown can be confirmed.
	 */
	YesNoDialog confirmDialog;

	/**
	 * Built once per Context with three mute-duration items; the listener for those items is
	 * MuteOptionCallback.
	 */
	BottomDialog muteDialog;
	/**
	 * Targets of the pending action, read later by handleMenuAction, onItemClick and the listener
	 * objects that receive this instance. The popup methods store their userId or objectId
	 * argument in objectId, and the mute dialogs store alarmDay there.
	 */
	String circleId, userId, recordId, requestUrl, nickname, objectId;
	/**
	 * index is set only by showPopupMenu and stays 0 until then; requestDayAction sends it as
	 * groupPosition, and onItemClick passes it to PopupActionClickListener and
	 * requestUnblockMember.
	 */
	int index = 0, groupPosition = 0, memberType;
	/**
	 * Label list for the popup; ContentTextUtils.convertCodesToTexts fills it from the action
	 * codes, so its order matches the codes passed to setItems.
	 */
	private List<String> ids;
	/**
	 * Set only by showPopupMenuAt; when true, requestRecordAction switches to the dealWithReport
	 * endpoint and sends the stored recordId field.
	 */
	private boolean isAdmin = false;

	/**
	 * Built with this instance so that received broadcasts can call back into the operator.
	 */
	public BroadcastReceiver receiver = new ActionReceiver(CircleOperator.this);

	/**
	 * Serves as the yes-button listener of the cancel-mute prompt in showCancelMuteDialog.
	 */
	private View.OnClickListener clickListener = new ItemClickListener(
			CircleOperator.this);

	/**
	 * Leaves context and handler null. initialize must be called before any request method,
	 * because they pass context to LoadingDialog, and pushGroupMessage drops messages while
	 * handler is null.
	 */
	public CircleOperator() {
	}

	/**
	 * Calls initialize, so the instance is ready for requests straight away.
	 */
	public CircleOperator(Context context, Handler handler) {
		initialize(context, handler);
	}

	/**
	 * Sets the static CircleConstants.isLoading before posting: true for what codes 0, 1, 2, 5, 8,
	 * 12, 46, 50 and 51, false for any other code. For example, what 12 sets the flag and what 19
	 * clears it. The flag is static, so every reader in the app sees this change.
	 */
	void sendGroupAction(int groupPosition, int position,
			int operatorCode, int what, String id) {
		boolean cond = what == 12
				|| what == 0
				|| what == 8
				|| what == 2
				|| what == 5
				|| what == 1
				|| what == 46
				|| what == 50
				|| what == 51;
		if (cond)
			CircleConstants.isLoading = true;
		else
			CircleConstants.isLoading = false;

		pushGroupMessage(groupPosition, position, operatorCode, what, id);
	}

	/**
	 * Always posts what 12 with arg2 fixed at 1, and puts the membership flag in the Bundle under
	 * isMember; unlike sendGroupAction, it leaves CircleConstants.isLoading as it is.
	 */
	void updateMemberState(int groupPosition, int position, String id,
			boolean isMember) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = position;
			msg.arg2 = 1;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isMember", isMember);
			bundle.putInt("groupPosition", groupPosition);
			bundle.putString("id", id);
			msg.obj = bundle;
			// The same Bundle is set as both obj and data, so a receiver can read it either way.
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * response must be a Map of String to String with position, operatorCode and id; a missing or
	 * non-numeric position or operatorCode makes Integer.parseInt throw NumberFormatException, and
	 * any other type fails the cast with ClassCastException.
	 */
	void onMapResult(int what, Object response) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) response;

		// The argument order differs from the parameter names. The result code given by the caller
		// (0 or 1 from CircleOperatorResponseHandler) goes into arg2, and the request's operatorCode
		// becomes message.what. For example, a successful request with operatorCode 19 posts what
		// 19 with arg2 1.
		pushMessage(Integer.parseInt(map.get("position")), what,
				Integer.parseInt(map.get("operatorCode")), map.get("id"));
	}

	/**
	 * Picks the prompt text and card type, then hands both to showPrivilegeDialog, which stores
	 * recordId. cardType starts at 1 and becomes 0 only for a CommonUser or CommonMember outside
	 * the private-circle upgrade case. Example: a CommonMember joining a PUBLIC circle gets the
	 * public member-center hint with cardType 0, while a higher grade gets the privilege-shop hint
	 * with cardType 1. The stored context must be set.
	 */
	void showPrivilegeCardDialog(String recordId, int type,
			PrivilegeCardType privilegeType) {
		int cardType = 1;
		// This local shadows the memberType field and holds the current user's grade taken from
		// XmppUtils.
		int memberType = XmppUtils.getCurrentUser().getMemberGradeInt();
		String content;
		// The private-circle upgrade case is checked before the grade, so it keeps cardType 1 for
		// every grade.
		if (privilegeType == PrivilegeCardType.PrivateCircleUpdate) {
			content = context
					.getResources()
					.getString(
							R.string.approvetojoin_private_circle_privilege_shop_hint);
		} else {
			if (memberType == MemberGrade.CommonUser.getValue()
					|| memberType == MemberGrade.CommonMember.getValue()) {
				// 普通用户或普通会员显示会员中心
				if (type == CircleType.PUBLIC.value) {// 公开
					content = context
							.getResources()
							.getString(
									R.string.join_public_circle_member_center_hint);
					cardType = 0;
				} else {// 私密
					content = context
							.getResources()
							.getString(
									R.string.join_private_circle_member_center_hint);
					cardType = 0;
				}
			} else {
				if (type == CircleType.PUBLIC.value) {// 公开
					content = context
							.getResources()
							.getString(
									R.string.join_public_circle_privilege_shop_hint);
				} else {// 私密
					content = context
							.getResources()
							.getString(
									R.string.join_private_circle_privilege_shop_hint);
				}
			}
		}
		showPrivilegeDialog(context, cardType, content, privilegeType, recordId);
	}

	/**
	 * Only shows the server message as a toast and posts nothing to the handler; a null response
	 * or an empty message does nothing.
	 */
	void pushJoinMessage(Response response) {
		if (response != null) {
			if (!TextUtils.isEmpty(response.getMsg())) {
				ToastUtil.showToast(response.getMsg());
			}
		}
	}

	/**
	 * Every result message is built here: arg1 carries position and arg2 operatorCode, while
	 * groupPosition and id go in the Bundle. Because the method is final, subclasses cannot change
	 * this format.
	 */
	final void pushGroupMessage(int groupPosition, int position,
			int operatorCode, int what, String id) {
		if (handler != null) {
			Message message = new Message();
			message.what = what;
			message.arg1 = position;
			message.arg2 = operatorCode;
			Bundle bundle = new Bundle();
			bundle.putInt("groupPosition", groupPosition);
			bundle.putString("id", id);
			message.obj = bundle;
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * Group actions always use groupPosition 0, and they go through sendGroupAction so the
	 * loading flag is updated.
	 */
	void pushSuccessMessage(int position, int operatorCode, int what,
			String id) {
		sendGroupAction(0, position, operatorCode, what, id);
	}

	/**
	 * True only for 25, the topic-delete code in requestTopicOperation and handleMenuAction.
	 */
	private boolean isDeleteOperation(int operator) {
		return operator == 25;
	}

	/**
	 * Unlike pushSuccessMessage, this posts directly and leaves CircleConstants.isLoading unchanged.
	 */
	void pushMessage(int position, int operatorCode, int what,
			String id) {
		pushGroupMessage(0, position, operatorCode, what, id);
	}

	/**
	 * Null until one of the popup methods has run.
	 */
	public MenuPopupWindow getPopup() {
		return this.popup;
	}

	/**
	 * Runs a confirmed menu key using the fields stored by the last show call; keys other than 25,
	 * 26, 11 and 27 do nothing.
	 */
	public void handleMenuAction(int key) {
		switch (key) {
		case 25:
			// requestTopicDelete posts to the requestUrl field, so showConfirmDialog or
			// showPopupWithOffset must have stored a URL first.
			requestTopicDelete(this.groupPosition, this.recordId);
			break;
		case 26:
			requestPostComment(this.requestUrl, this.recordId, this.groupPosition);
			break;

		case 11:
			// manageMember forwards to requestRecordAction, where the third argument is sent as id
			// and objectId and the fourth as recordId, with action code 2.
			manageMember(this.groupPosition, 2,
					this.userId, this.recordId);
			break;
		case 27:
			requestCommentAction(this.recordId, this.requestUrl,
					this.groupPosition);
			break;
		}
	}

	/**
	 * Shortcut that treats the circle as public and sends no reason.
	 */
	public void operateCircle(int position, int manageType, int memberType,
			String circleId) {
		operateCircleWithReason(position, manageType, memberType, true,
				circleId, null);
	}

	public void operateCircleWithFlag(int position, int manageType,
			int memberType, boolean isPublic, String circleId) {
		operateCircleWithReason(position, manageType, memberType, isPublic,
				circleId, null);
	}

	/**
	 * Does nothing, not even the loading dialog, when circleId is null or empty.
	 * CircleMemberType.isNoMember decides the request: a non-member joins and anyone else quits.
	 * The list position goes out as groupPosition and manageType as position.
	 */
	public void operateCircleWithReason(int position, int manageType,
			int memberType, boolean isPublic, String circleId, String reason) {
		HashMap<String, String> parameters;
		if (!TextUtils.isEmpty(circleId)) {
			LoadingDialog.showLoading(context);

			parameters = new HashMap<String, String>();
			parameters.clear();
			parameters.put("groupPosition",
					String.valueOf(position));
			parameters.put("position",
					String.valueOf(manageType));
			// reason is optional; when it is empty the key is left out rather than sent blank.
			if (!TextUtils.isEmpty(reason)) {
				parameters.put("reason", reason);
			}
			parameters.put("circleId", circleId);
			if (CircleMemberType.isNoMember(memberType)) {
				ApiRequests.joinCircle(parameters, new JoinCircleHandler(
						CircleOperator.this, isPublic, circleId));
			} else {// 已经是成员，申请退出
				ApiRequests.quitCircle(parameters, new CircleQuitHandler(
						CircleOperator.this));
			}
		}
	}

	/**
	 * Unlike operateCircleWithReason, it has no empty-circleId guard and sends the current user's
	 * name as id.
	 */
	public void requestJoinCircle(int groupPosition, int position,
			String circleId) {
		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("groupPosition", ""
				+ groupPosition);
		parameters.put("position", "" + position);
		parameters.put("circleId", circleId);
		parameters.put("id", XmppUtils.getCurrentUserName());
		ApiRequests.joinCircle(parameters, new JoinRequestCallback(
				CircleOperator.this));
	}

	/**
	 * Always marks the request as a feed request by passing isFeed true.
	 */
	public void manageMember(int groupPosition, int manageType, String circleId,
			String userId) {
		requestRecordAction(groupPosition, manageType, circleId, userId, true);

	}

	/**
	 * privilege is sent as manageType; handleOperation passes 2 for action 2 and 3 for action 6.
	 */
	public void manageMemberType(int groupPosition, int position,
			String circleId, String userId, int privilege) {
		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("groupPosition", ""
				+ groupPosition);
		parameters.put("position", "" + position);
		parameters.put("circleId", circleId);
		parameters.put("buserId", userId);
		parameters.put("manageType", "" + privilege);
		ApiRequests.hostManageCircleManager(parameters, new ManageTypeHandler(
				CircleOperator.this));

	}

	/**
	 * recordId goes out under both id and objectId, and userId under recordId. When isAdmin is
	 * set, recordId is overwritten with the stored recordId field and the request goes to
	 * dealWithReport; otherwise it goes to managerProcessCircleReport. groupPosition travels as
	 * position.
	 */
	public void requestRecordAction(int groupPosition, int actionCode,
			String recordId, String userId, boolean isFeed) {

		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("type", String.valueOf(actionCode));
		parameters.put("id", recordId);
		parameters.put("recordId", userId);
		parameters.put("objectId", recordId);
		parameters.put("position", "" + groupPosition);
		String mUrl = ApiConfig.managerProcessCircleReport();
		if (isAdmin) {
			parameters.put("recordId", this.recordId);
			mUrl = ApiConfig.dealWithReport();
		} else {
			mUrl = ApiConfig.managerProcessCircleReport();
		}
		// isFeed only reaches RecordHandler; it is not sent to the server.
		YoYoClient.startRequestHadId(mUrl, parameters, new RecordHandler(
				CircleOperator.this, isFeed));
	}

	/**
	 * feedType 38 sends type 1 and any other value sends type 2 to the invite endpoint; circleType
	 * and circleId are also given to the callback.
	 */
	public void requestCircleJoin(int groupPosition, int feedType,
			String circleId, CircleType circleType) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		if (feedType == 38)
			parameters.put("type", "1");
		else
			parameters.put("type", "2");
		parameters.put("circleId", circleId);
		parameters.put("position", "" + groupPosition);
		String mUrl = ApiConfig.manageInvite();
		YoYoClient.startRequestHadId(mUrl, parameters,
				new CircleTypeCallback(CircleOperator.this, circleType,
						circleId));
	}

	/**
	 * Only stores the two fields; it sends no request.
	 */
	public void setMemberInfo(int memberType, String circleId) {
		this.memberType = memberType;
		this.circleId = circleId;
	}

	/**
	 * Posts objectId, objectType and the action code as type to ApiConfig.addUserFavorite.
	 */
	public void requestObjectReport(int groupPosition, String objectId,
			int objectType, int actionCode) {

		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("objectId", objectId);
		parameters.put("objectType", "" + objectType);
		parameters.put("type", String.valueOf(actionCode));
		parameters.put("position", "" + groupPosition);
		String mUrl = ApiConfig.addUserFavorite();
		YoYoClient.startRequestHadId(mUrl, parameters,
				new ReportCallback(CircleOperator.this));
	}

	/**
	 * circleId is sent as recordId and userId as username; memberType is not sent and only reaches
	 * ManageHandler. onItemClick uses manageType 1 for key 8 and 2 for key 9.
	 */
	public void requestMemberManage(int groupPosition, String circleId,
			int memberType, String userId, String manageType) {

		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("recordId", circleId);
		parameters.put("username", userId);
		parameters.put("manageType", manageType);
		parameters.put("position", "" + groupPosition);
		ApiRequests.manageJoinApply(parameters, new ManageHandler(
				CircleOperator.this, memberType));
	}

	/**
	 * actionCode is sent unchanged as type to reportTopicPost.
	 */
	public void requestPostAction(int groupPosition, String postId,
			String actionCode) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("postId", postId);
		parameters.put("position", "" + groupPosition);
		parameters.put("type", actionCode);
		String mUrl = ApiConfig.reportTopicPost();
		YoYoClient.startRequestHadId(mUrl, parameters, new ReportPostHandler(
				CircleOperator.this));
	}

	/**
	 * groupPosition is read from the index field, which only showPopupMenu sets, so it carries the
	 * value of the last popup shown through that method, or 0.
	 */
	public void requestDayAction(int position, String circleId, String userId,
			String manageDay) {
		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("circleId", circleId);
		parameters.put("day", manageDay);
		parameters.put("buserId", userId);
		parameters.put("groupPosition", "" + index);
		parameters.put("position", "" + position);
		ApiRequests.silenceNormalMember(parameters, new DayMemberHandler(
				CircleOperator.this));
	}

	/**
	 * Codes 2 and 6 change the manager type to 2 and 3, 7 blocks the member and 41 joins; any
	 * other code does nothing. alarmDay is passed on as the user id.
	 */
	public void handleOperation(Context context, int actionCode,
			int groupPosition, int index, String circleId, String alarmDay) {
		switch (actionCode) {
		case 2:
			manageMemberType(groupPosition, index, circleId, alarmDay,
					2);
			break;
		case 6:
			manageMemberType(groupPosition, index, circleId, alarmDay,
					3);
			break;
		case 7:
			requestBlockMember(groupPosition, index, circleId, alarmDay);
			break;
		case 41:
			requestJoinCircle(groupPosition, index, circleId);
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog path runs only when isDeleteOperation is true, which means code 25, and
	 * isNeedShowTips is set; the dialog's yes listener receives the same arguments. Otherwise one
	 * map carrying the id under topicId, activityId and id is sent to the endpoint chosen by
	 * operatorCode.
	 */
	public void requestTopicOperation(Context context, int groupPosition,
			int operatorCode, String id, String circleId, String creator,
			boolean isNeedShowTips) {

		String msg = null;
		String url = null;

		if (isDeleteOperation(operatorCode) && isNeedShowTips) {
			switch (operatorCode) {
			case 18:
			case 22:
				msg = "是否取消加精？";
				break;
			case 20:
			case 24:
				msg = "是否取消置顶？";
				break;
			case 25:
				msg = "是否删除话题？";
				break;
			default:
				break;
			}
			showTopicDialog(context, msg, groupPosition, operatorCode, id,
					circleId, creator);
		} else {
			// The map keeps position, operatorCode and id, the same keys that onMapResult parses.
			LoadingDialog.showLoading(context);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("topicId", id);
			map.put("activityId", id);
			map.put("circleId", circleId);
			map.put("position", "" + groupPosition);
			map.put("creator", creator);
			map.put("operatorCode", "" + operatorCode);
			map.put("id", id);
			// Pairs of codes switch one flag on and off: 17/18 highlight, 19/20 top for topics,
			// 21/22 digest and 23/24 top for activities. Codes 30 and 35 report an activity. Codes
			// not listed here set no URL, so url stays null for them.
			switch (operatorCode) {
			case 17:
				map.put("operate", "1");
				url = ApiConfig.setTopicHighlight();
				break;
			case 18:
				map.put("operate", "0");
				url = ApiConfig.setTopicHighlight();
				break;
			case 19:
				map.put("operate", "1");
				url = ApiConfig.setTopicTop();
				break;
			case 20:
				map.put("operate", "0");
				url = ApiConfig.setTopicTop();
				break;
			case 21:
				map.put("isdigest", "1");
				url = ApiConfig.setActivityDigest();
				break;
			case 22:
				map.put("isdigest", "0");
				url = ApiConfig.setActivityDigest();
				break;
			case 23:
				map.put("isontop", "1");
				url = ApiConfig.setActivityTop();
				break;
			case 24:
				map.put("isontop", "0");
				url = ApiConfig.setActivityTop();
				break;
			case 25:
				url = ApiConfig.deleteTopic();
				break;
			case 30:// 举报话题的操作码
				map.put("reportreason", "0");
				url = ApiConfig.reportActivity();
				break;
			case 35:
				map.put("reportreason", "0");
				url = ApiConfig.reportActivity();
				break;
			default:
				break;
			}

			YoYoClient.startRequestHadId(url, map, new CircleOperatorResponseHandler(
					CircleOperator.this));
		}
	}

	/**
	 * Stores recordId, requestUrl and groupPosition for handleMenuAction, then reuses the shared
	 * confirm dialog. A new YesNoDialog is built only when there is none yet or the Context has
	 * changed, because the dialog belongs to the Context that created it. which goes to
	 * CircleDialogConfirmListener.
	 */
	public void showConfirmDialog(Context context, final int which,
			String content, int groupPosition, String recordId,
			String requestUrl) {
		this.recordId = recordId;
		this.requestUrl = requestUrl;
		this.groupPosition = groupPosition;
		if (this.confirmDialog == null
				|| context != this.confirmDialog.getContext()) {
			this.confirmDialog = new YesNoDialog(context);
			this.confirmDialog.setNoButton("取消",
					new CircleDialogCancelListener(CircleOperator.this));
		}

		this.confirmDialog.setYesButton(
				context.getResources().getString(R.string.affirm),
				new CircleDialogConfirmListener(CircleOperator.this, which));
		this.confirmDialog.setContent(content);
		// The yes button's tag is cleared on every show, so a tag set by an earlier use does not
		// carry over.
		this.confirmDialog.getYesButton().setTag(null);
		this.confirmDialog.show();
	}

	/**
	 * alarmDay is stored in objectId, beside groupPosition and circleId, for MuteOptionCallback;
	 * the item labels are set only when a new sheet is built.
	 */
	public void showMuteDialog(Context context, int groupPosition,
			String circleId, String alarmDay) {
		this.groupPosition = groupPosition;
		this.circleId = circleId;
		this.objectId = alarmDay;
		if (this.muteDialog == null
				|| context != this.muteDialog.getContext()) {
			this.muteDialog = new BottomDialog(context);
			this.muteDialog.setItems(new String[] { "禁言3天", "禁言7天", "禁言14天" });
			this.muteDialog
					.setOnItemClickListener(new MuteOptionCallback(
							CircleOperator.this));
		}
		this.muteDialog.show();
	}

	/**
	 * Stores the targets in fields, then uses the shared clickListener as the yes handler.
	 */
	public void showCancelMuteDialog(Context context, int groupPosition,
			String circleId, String alarmDay, String number) {
		this.groupPosition = groupPosition;
		this.circleId = circleId;
		this.objectId = alarmDay;
		if (this.confirmDialog == null
				|| context != this.confirmDialog.getContext()) {
			this.confirmDialog = new YesNoDialog(context);
			this.confirmDialog.setNoButton("取消",
					new CircleDialogCancelListener(CircleOperator.this));
		}

		this.confirmDialog.setYesButton(
				context.getResources().getString(R.string.affirm),
				this.clickListener);
		this.confirmDialog.getYesButton().setTag(null);
		this.confirmDialog.setContent("是否取消禁言?");
		this.confirmDialog.show();
	}

	/**
	 * bId is stored as recordId; PrivilegeCardClickListener receives cardType, context and
	 * privilegeType.
	 */
	public void showPrivilegeDialog(Context context, int cardType,
			String content, PrivilegeCardType privilegeType, String bId) {
		this.recordId = bId;
		if (this.confirmDialog == null
				|| context != this.confirmDialog.getContext()) {
			this.confirmDialog = new YesNoDialog(context);
			this.confirmDialog.setNoButton("取消",
					new CircleDialogCancelListener(CircleOperator.this));
		}

		this.confirmDialog
				.setYesButton(
						context.getResources().getString(R.string.affirm),
						new PrivilegeCardClickListener(CircleOperator.this,
								cardType, context, privilegeType));
		this.confirmDialog.setContent(content);
		this.confirmDialog.getYesButton().setTag(null);
		this.confirmDialog.show();
	}

	/**
	 * Can be called again to point a reused instance at another screen; later requests and
	 * messages use the new context and handler.
	 */
	public void initialize(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * When it builds the dialog, the no button gets CircleDialogDismissListener. That listener is
	 * set only at build time, so a dialog first built by another show method keeps that method's
	 * no listener.
	 */
	public void showTopicDialog(Context context, String msg, int groupPosition,
			int operatorCode, String id, String circleId, String creator) {

		if (this.confirmDialog == null
				|| context != this.confirmDialog.getContext()) {

			this.confirmDialog = new YesNoDialog(context);
			// setYesText sets only the label at build time; the listener is attached separately
			// below on every call.
			this.confirmDialog.setYesText(context.getResources().getString(R.string.affirm));
			this.confirmDialog.setNoButton("取消",
					new CircleDialogDismissListener(CircleOperator.this));
		}

		this.confirmDialog.setYesListener(new PopupContextClickListener(
				CircleOperator.this, context, groupPosition, operatorCode, id,
				circleId, creator));
		this.confirmDialog.setContent(msg);
		this.confirmDialog.getYesButton().setTag(null);
		this.confirmDialog.show();
	}

	/**
	 * Generic yes/no prompt whose yes action is supplied by the caller; onItemClick uses it for
	 * keys 2 and 7.
	 */
	public void showClickDialog(Context context, String msg,
			View.OnClickListener listener) {

		if (this.confirmDialog == null
				|| context != this.confirmDialog.getContext()) {

			this.confirmDialog = new YesNoDialog(context);
			this.confirmDialog.setYesText(context.getResources().getString(R.string.affirm));
			this.confirmDialog.setNoButton("取消",
					new CircleDialogCancelListener(CircleOperator.this));
		}

		this.confirmDialog.setYesListener(listener);
		this.confirmDialog.setContent(msg);
		this.confirmDialog.getYesButton().setTag(null);
		this.confirmDialog.show();
	}

	/**
	 * Does nothing when actions is null. The popup is rebuilt only when the trigger's Context
	 * differs, and its item listener is set on every call. ids is refilled from the action codes
	 * each time, so labels and codes stay in the same order.
	 */
	public void showPopupMenu(View triggerView, List<Integer> actions,
			int index, int groupPosition, String circleId, int memberType,
			String userId, String nickname) {
		if (actions != null) {
			this.index = index;
			this.groupPosition = groupPosition;
			this.circleId = circleId;
			this.memberType = memberType;
			this.objectId = userId;
			this.nickname = nickname;
			// The Context is compared by reference; a new screen gets a new popup and an empty ids
			// list.
			if (this.popup == null
					|| triggerView.getContext() != this.popup.getContentView()
							.getContext()) {
				this.ids = new ArrayList<String>();
				this.popup = new MenuPopupWindow(triggerView.getContext());
			}
			// groupPosition is captured in the callback when the popup is shown.
			this.popup.setItemClickListener(new PopupItemCallback(
					CircleOperator.this, groupPosition));
			ContentTextUtils.convertCodesToTexts(this.ids, actions);
			this.popup.setItems(this.ids, actions);
			this.popup.showAbove(triggerView);
		}
	}

	/**
	 * offset selects the placement: 0 shows the popup to the right with a_11 spacing, -1 shows it
	 * to the right with a_11 and a_15 margins, and any other value shows it above the trigger. It
	 * also stores recordId and requestUrl, which handleMenuAction uses for keys 25, 26 and 27.
	 */
	public void showPopupWithOffset(final View triggerView,
			List<Integer> actions, int groupPosition, String circleId,
			int memberType, String recordId, String url, String userId,
			String nickname, int offset) {
		if (actions != null) {
			this.groupPosition = groupPosition;
			this.circleId = circleId;
			this.memberType = memberType;
			this.recordId = recordId;
			this.requestUrl = url;
			this.objectId = userId;
			this.nickname = nickname;
			if (this.popup == null
					|| triggerView.getContext() != this.popup.getContentView()
							.getContext()) {
				this.ids = new ArrayList<String>();
				this.popup = new MenuPopupWindow(triggerView.getContext());
			}
			this.popup
					.setItemClickListener(new PopupCallback(CircleOperator.this));
			ContentTextUtils.convertCodesToTexts(this.ids, actions);
			this.popup.setItems(this.ids, actions);
			if (offset == 0) {
				this.popup.showRight(
						triggerView,
						(int) triggerView.getContext().getResources()
								.getDimension(R.dimen.a_11));
			} else if (offset == -1) {
				this.popup.showRightWithMargin(
						triggerView,
						(int) triggerView.getContext().getResources()
								.getDimension(R.dimen.a_11),
						(int) triggerView.getContext().getResources()
								.getDimension(R.dimen.a_15));
			} else {
				this.popup.showAbove(triggerView);
			}
		}
	}

	public void showPopupMenuAt(final View triggerView,
			List<Integer> actionCodes, final int position,
			final String circleId, final int memberType, final String nickname,
			final String objectId, final String userId, final String recordId, boolean isAdmin) {

		this.groupPosition = position;
		this.circleId = circleId;
		this.memberType = memberType;
		this.objectId = objectId;
		this.nickname = nickname;
		this.userId = userId;
		this.recordId = recordId;
		// isAdmin stays set after the popup closes and affects every later requestRecordAction
		// call on this instance.
		this.isAdmin = isAdmin ;
		if (this.popup == null
				|| triggerView.getContext() != this.popup.getContentView()
						.getContext()) {
			this.ids = new ArrayList<String>();
			this.popup = new MenuPopupWindow(triggerView.getContext());
		}
		this.popup.setItemClickListener(new PopupCallbackAt(CircleOperator.this));

		ContentTextUtils.convertCodesToTexts(this.ids, actionCodes);
		this.popup.setItems(this.ids, actionCodes);
		this.popup.showAbove(triggerView);
	}

	/**
	 * Switches on the item id, meaning the action code, not the position. Keys 2 and 7 ask for
	 * confirmation, 4 and 5 open the mute dialogs, and 42, 8 and 9 send a request at once; any
	 * other key does nothing. Every case reads fields stored by the last popup call.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String message;

		switch ((int) id) {
		case 2:
			message = "是否把" + this.nickname + "设为咕噜小当家?";
			showClickDialog(view.getContext(), message, new PopupActionClickListener(
					this, index, this.groupPosition, (int) id, this.circleId,
					this.objectId));
			break;
		case 4:// 取消禁言
			showCancelMuteDialog(view.getContext(), this.groupPosition,
					this.circleId, this.objectId, "0");
			break;
		case 5:// 管理员禁言
			showMuteDialog(view.getContext(), this.groupPosition, this.circleId,
					this.objectId);
			break;
		case 7:// 加入黑名单
			message = "是否把" + this.nickname + "踢出咕噜?";
			showClickDialog(view.getContext(), message, new PopupActionClickListener(
					this, index, this.groupPosition, (int) id, this.circleId,
					this.objectId));
			break;
		case 42:// 移除黑名单
			// The index field is passed as groupPosition and the stored groupPosition as position.
			requestUnblockMember(this.index, this.groupPosition, this.circleId,
					this.objectId);
			break;
		case 8:// 设为管理员
			requestMemberManage(this.groupPosition, this.circleId,
					this.memberType, this.objectId, "1");
			break;
		case 9:// 取消管理员
			requestMemberManage(this.groupPosition, this.circleId,
					this.memberType, this.objectId, "2");
			break;
		}
	}

	/**
	 * Sends only circleId to the circle-detail request.
	 */
	public void requestCircleInfo(String circleId, int position) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("circleId", circleId);
		ApiRequests.requestCircleDetail(parameters, new CircleInfoCallback(
				CircleOperator.this));
	}

	/**
	 * memberId goes under the key returned by SSTM.getRequestCodeKey(), and type is fixed at 0.
	 */
	public void requestCircleDetail(String circleId, String memberId) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("circleId", circleId);
		parameters.put("type", "0");
		parameters.put(SSTM.getRequestCodeKey(), memberId);

		YoYoClient.startRequestHadId(ApiConfig.manageApplyHost2(), parameters,
				new CircleDetailCallback(CircleOperator.this));
	}

	/**
	 * The endpoint comes from the caller; handleMenuAction key 26 passes the stored requestUrl.
	 */
	public void requestPostComment(String requestUrl, String postId,
			int groupPosition) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("postId", postId);
		parameters.put("position", "" + groupPosition);
		YoYoClient.startRequestHadId(requestUrl, parameters,
				new PostHandler(CircleOperator.this));
	}

	/**
	 * operate is passed through unchanged to the endpoint the caller chooses.
	 */
	public void requestPostOperate(String requestUrl, String operate,
			String postId, int groupPosition) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("operate", operate);
		parameters.put("postId", postId);
		parameters.put("position", ""
				+ groupPosition);
		YoYoClient.startRequestHadId(requestUrl, parameters,
				new PostOperateCallback(CircleOperator.this));
	}

	/**
	 * The flag is inverted on the wire: isConcern true sends 0 and false sends 1.
	 */
	public void requestConcernChange(String circleId, boolean isConcern) {
		LoadingDialog.showLoading(context);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("circleId", circleId);
		parameters.put("isConcern", (isConcern ? "0" : "1"));
		ApiRequests.concernCircle(parameters, new ConcernCallback(
				CircleOperator.this, circleId));
	}

	/**
	 * userId is sent as buserId, with both list positions kept for the callback.
	 */
	public void requestBlockMember(int groupPosition, int position,
			String circleId, String userId) {
		LoadingDialog.showLoading(context);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("groupPosition", ""
				+ groupPosition);
		parameters.put("position", "" + position);
		parameters.put("circleId", circleId);
		parameters.put("buserId", userId);
		ApiRequests.kickOutMember(parameters, new BuserHandler(
				CircleOperator.this));
	}

	/**
	 * Posts to the requestUrl field rather than to a parameter, so the endpoint is the one left by
	 * the last show call; recordId is sent as topicId.
	 */
	public void requestTopicDelete(int groupPosition, String recordId) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("topicId", recordId);
		parameters.put("position", ""
				+ groupPosition);
		YoYoClient.startRequestHadId(requestUrl, parameters,
				new TopicHandler(CircleOperator.this));
	}

	/**
	 * postId is sent under both commentId and postCommentId, together with the action code as
	 * type.
	 */
	public void requestCommentDelete(int groupPosition, String postId,
			String actionCode) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("commentId", postId);
		parameters.put("postCommentId", postId);
		parameters.put("position", "" + groupPosition);
		parameters.put("type", actionCode);
		String mUrl = ApiConfig.reportTopicComment();
		YoYoClient.startRequestHadId(mUrl, parameters, new CommentReplyHandler(
				CircleOperator.this));
	}

	/**
	 * type is sent as its decimal string, for example 2 becomes "2".
	 */
	public void requestCircleTypeChange(String circleId, int type) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("circleId", circleId);
		parameters.put("type", String.valueOf(type));
		ApiRequests.changeCircleType(parameters, new CircleTypeChangeCallback(
				CircleOperator.this, circleId));
	}

	/**
	 * objectId is added only when circleId is non-empty, so a privilege can be used without naming
	 * a circle.
	 */
	public void requestPrivilegeUse(String cardId, String circleId) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("privilegeId", cardId);
		if (!TextUtils.isEmpty(circleId)) {
			parameters.put("objectId", circleId);
		}
		ApiRequests.usePrivilege(parameters, new PrivilegeCallback(
				CircleOperator.this));
	}

	/**
	 * The endpoint comes from the caller; handleMenuAction key 27 passes the stored requestUrl.
	 */
	public void requestCommentAction(String recordId, String requestUrl,
			int groupPosition) {
		LoadingDialog.showLoading(context);

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("commentId", recordId);
		parameters.put("position", "" + groupPosition);

		YoYoClient.startRequestHadId(requestUrl, parameters,
				new CommentStateHandler(CircleOperator.this));
	}

	/**
	 * Sends the same keys as requestBlockMember, but to the unblock request.
	 */
	public void requestUnblockMember(int groupPosition, int position,
			String circleId, String userId) {
		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("groupPosition", ""
				+ groupPosition);
		parameters.put("position", "" + position);
		parameters.put("circleId", circleId);
		parameters.put("buserId", userId);
		ApiRequests.unblockMember(parameters, new BuserStateHandler(
				CircleOperator.this));
	}

	/**
	 * Sends the current user's name as id together with the new creator's userId.
	 */
	public void requestChangeCreator(int position, String circleId,
			String userId) {
		LoadingDialog.showLoading(context);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.clear();
		parameters.put("position", "" + position);
		parameters.put("newCreator", userId);
		parameters.put("circleId", circleId);
		parameters.put("id", XmppUtils.getCurrentUserName());
		ApiRequests.changeCreator(parameters, new CreatorChangeCallback(
				CircleOperator.this));
	}
}
