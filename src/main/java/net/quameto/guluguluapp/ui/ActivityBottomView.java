/*
 * A bottom action bar for a circle page that picks one button label, icon and operation code from
 * the circle's membership, type, status and the mode set by pageType, and runs that code's action
 * when asked. The setup methods copy the caller's values into shared fields and set
 * bottomOperatorType. performOperator reads those same fields, so a setup method must run first.
 * Actions either run at once, go through a lazily created CircleOperator that is given
 * bottomHandler, or wait behind a confirmation dialog. The static handleMessage then updates the
 * fields and the static flags on CircleDetailActivity and CircleConstants, and redraws the bar
 * with the setup path that matches pageType.
 */
package net.quameto.guluguluapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.activity.Send_TopicPostSendActivity;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.SearchActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleTag;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.CircleRankingDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.FriendsJoinCirclesActivity2;
import net.quameto.guluguluapp.module.circle.activity.InviteJoinPrivateCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.MyManageCirclesActivity;
import net.quameto.guluguluapp.module.circle.activity.PlayCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PrivateCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.PublicCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.ShareToCircleActivity;
import net.quameto.guluguluapp.module.circle.activity.UserJoinCirclesActivity;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.common.SearchBarActivity;
import net.quameto.guluguluapp.module.discovery.been.UsedPrivilegeCardModel;
import net.quameto.guluguluapp.module.friend.activity.GroupChatActivity;
import net.quameto.guluguluapp.module.friend.activity.SingleChatActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.manager.CircleManagerActivity;
import net.quameto.guluguluapp.module.settings.activity.CircleConservatorRecruitActivity;
import net.quameto.guluguluapp.module.settings.activity.SelectFanLiangActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 圈子类型底部View，处理不同类型的圈子底部View的更新
 */
public class ActivityBottomView extends RelativeLayout {

	/**
	 * Sent as the "parent_id" extra when operation 40 opens the post screen; only
	 * setParentAndCircleId assigns it.
	 */
	private String parentId;
	/**
	 * Also filters results in handleMessage: while it is non-null, a message whose bundle "id"
	 * differs is ignored; while it is null, every message is accepted.
	 */
	String circleId;
	private String circleName;
	CircleOperator circleOperator;
	/**
	 * Follow state. Operation 50 asks for confirmation before unfollowing when this is true and
	 * sends the request directly when it is false; results 50 and 51 set it to true and false.
	 */
	boolean isConcern = false;
	int circleType;
	int memberType;
	/**
	 * Code of the page that opened this one. navigateBack maps it to the activity to return to,
	 * and the values 18 and 24 also let updateFromModel show the owner-application buttons for an
	 * open circle that has no host.
	 */
	private int switchFromPage;
	/**
	 * Whether an owner application is pending: true shows operation 37 (cancel), false shows 36
	 * (apply); result 37 clears it.
	 */
	private boolean isResc = false;
	private boolean isApplyManager = false;
	/**
	 * Any non-zero value blocks operation 40 and shows a toast with this number of days.
	 */
	private int silencedDays;
	private int isTopicMember;

	private TextView textView;
	private TextView agreeInviteTextView;
	private View lineView;
	private View otherView, agreeInviteView;

	/**
	 * Operation code that the main button currently stands for; every setup branch that makes the
	 * bar visible assigns it.
	 */
	int bottomOperatorType;
	/**
	 * While true, performOperator refuses every code except 46 (cancel the application) and 39
	 * (reject the invite); results 16 and 46 set and clear it.
	 */
	private boolean isApply = false;
	/**
	 * Results 38 and 39 reset it to 0, which switches updateFromModel away from the invite
	 * buttons.
	 */
	private int userIsBeInvited;// 非0时可同意或拒绝邀请
	private String hostId;
	private String creatorId;

	String uuid;
	/**
	 * Also decides which setup method handleMessage uses to redraw; any other value leaves the bar
	 * as it is after a result. In updateFromModel, a member sees "joined" (48) instead of "quit"
	 * (0) whenever this is not 0.
	 */
	private int pageType = 0; // 0、3: 按圈子详情更新；1: 公开/私密类型；2: 申请小当家类型
	private String cancelFollowText = "取消关注";
	private String cancelApplyText="取消申请";
	/**
	 * Filled with cancelFollowText and circleName to build the unfollow confirmation text.
	 */
	private String formatHint="是否%s%s";
	private OnPositionChangedListener onInvite;
	private OnFinishListener onJoinCircle;
	YesNoDialog affirmDialog;
	/**
	 * Set only by setupSpeakMode; operation 12 passes its negation to CircleOperator as a flag.
	 */
	private boolean hasLoaded = false;
	/**
	 * Defaults to Open. When it equals Close, performOperator only shows a toast, whatever the
	 * code.
	 */
	private int circleStatus = YoYoEnum.CircleState.Open.getValue();
	private int isCircleDetailPage ;

	/**
	 * When null, operation 36 does nothing, so setApplyMasterData must be called before the
	 * owner-application button can act.
	 */
	private CreateCircleCountModel applyMasterData;
	/**
	 * Handed unchanged to CircleManagerActivity by operation 13.
	 */
	private ArrayList<UsedPrivilegeCardModel> circleNames;
	OnIndexChangedListener myInterface ;
	private View.OnClickListener agreeInviteOnClickListener;

	private RecommendInfo recommendInfo;
	/**
	 * Shared by every CircleOperator this view creates, so request results come back as messages
	 * for this view.
	 */
	private final WeakActivityHandler bottomHandler = new WeakActivityHandler(this);

	public ActivityBottomView(Context context) {
		super(context);
		initViews(getContext());
	}

	public ActivityBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(getContext());
	}


	/**
	 * 初始化界面
	 *
	 * @param context
	 */
	private void initViews(Context context) {
		// A new random id is made per instance; setUUID can replace it later.
		uuid = UUID.randomUUID().toString();

		// The 1-pixel divider gets id 16 so the inflated bar can be placed BELOW it with that same
		// id.
		View topLine = new View(getContext());
		topLine.setId(16);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topLine.setBackgroundResource(R.color.banner_divider_line_color);
		addView(topLine, params);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_circle_circledetail_bottom_view_yoyo, null);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW, 16);
		addView(view, layoutParams);

		RelativeLayout.LayoutParams viewParams = (android.widget.RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// Width is fixed to the screen's shorter side, so the bar keeps the same width whatever
		// the orientation.
		viewParams.width = ScreenUtils.getShortSide();
		
		otherView = view.findViewById(R.id.other_view);
		
		textView = (TextView) view.findViewById(R.id.textview);
		agreeInviteView = view.findViewById(R.id.agree_invite_view);
		agreeInviteTextView = (TextView) view.findViewById(R.id.agree_invite_textview);
		
		
		lineView = view.findViewById(R.id.line_view);

		ActivityBottomViewClickListener otherViewListener = new ActivityBottomViewClickListener(
				this);
		otherView.setOnClickListener(otherViewListener);

		ActivityBottomAgreeInviteClickListener agreeViewListener = new ActivityBottomAgreeInviteClickListener(
				this);
		agreeInviteView.setOnClickListener(agreeViewListener);

		// Hidden until a setup method decides that a button applies; it stays slightly
		// translucent.
		setVisibility(View.GONE);
		setAlpha(0.9f);
	}

	/**
	 * 启动后台线程处理圈子状态
	 */
	public static void exitCircle(Context context,String circleId) {
		// Runs the cleanup off the calling thread; both the quit path (navigateBack) and
		// refreshAfterJoin call it after membership changes.
		new ParentIdCleanupThread(context, circleId).start();
	}

	/**
	 * Creates the operator on first use and then reuses it, so all requests share bottomHandler.
	 */
	final void ensureCircleOperator() {
		if (circleOperator == null) {
			circleOperator =  new CircleOperator(getContext(), bottomHandler);
		}
	}

	/**
	 * msg.obj must be a Bundle carrying "id", or the cast fails. A message is acted on only when
	 * arg2 is 1. Each known what value updates the fields and CircleDetailActivity.resultState,
	 * and then the bar is redrawn. Example: what 50 sets isConcern true, memberType 0 and
	 * resultState 50; with pageType 0 the redraw then shows the unfollow label.
	 */
	static void handleMessage(ActivityBottomView thisView, Message msg) {
		String id = ((Bundle) msg.obj).getString("id");
		if (thisView.circleId != null && !thisView.circleId.equals(id)) {
			return;
		}
		if (msg.arg2 == 1) {
			switch (msg.what) {
			// Result of operation 0: leaves the page through navigateBack.
			case 0:
				thisView.navigateBack();
				break;
			case 12:
				thisView.refreshAfterJoin();
				break;
			// Invite accepted: the user becomes a member (1), and the list flags are raised so the
			// detail page reloads.
			case 38:
				thisView.userIsBeInvited = 0;
				thisView.memberType = 1;
				CircleConstants.isShowingEmpty = true;
				CircleConstants.isLoading = true;
				CircleConstants.isFirstLoad = true;
				CircleDetailActivity.resultState = 38;
				if (thisView.onInvite != null)
					thisView.onInvite
							.onPositionChanged(38);
				break;
			// Invite rejected: the user stays a non-member, and the listener is told 39.
			case 39:
				thisView.userIsBeInvited = 0;
				thisView.memberType = 0;
				CircleConstants.isFirstLoad = true;
				CircleDetailActivity.resultState = 39;
				if (thisView.onInvite != null)
					thisView.onInvite
							.onPositionChanged(39);
				break;
			case 37:
				thisView.isResc = false;
				CircleDetailActivity.resultState = 37;
				break;
			// Both follow (50) and unfollow (51) record resultState 50; only isConcern tells them
			// apart.
			case 50:
			case 51:
				CircleDetailActivity.resultState = 50;
				thisView.isConcern = (msg.what == 50 ? true
						: false);
				thisView.memberType = 0;
				break;

			case 43:
				// 沙发申请成功
				thisView.isApplyManager = true;
				CircleDetailActivity.resultState = 43;
				break;
			case 44:
				// 沙发取消申请成功
				thisView.isApplyManager = false;
				CircleDetailActivity.resultState = 44;
				break;

			case 16:
				// 申请加入成功
				CircleDetailActivity.resultState = 16;
				thisView.isApply = true;
				thisView.memberType = 0;
				break;

			case 46:
				// 取消加入申请成功
				CircleDetailActivity.resultState = 46;
				thisView.isApply = false;
				thisView.memberType = 0;
				break;
			}

			// Modes 0 and 3 pass a null model, so updateFromModel redraws only from the fields
			// changed above.
			if (thisView.pageType == 0 || thisView.pageType == 3) {
				thisView.updateFromModel(null, thisView.switchFromPage);
			} else if (thisView.pageType == 1) {
				thisView.setupPublicOrPrivate(thisView.circleId,
						thisView.memberType, thisView.circleType,
						thisView.silencedDays, thisView.isApply,
						thisView.circleName);
			} else if (thisView.pageType == 2) {
				thisView.setupApplyManager(thisView.circleId,
						thisView.memberType, thisView.isApplyManager,
						thisView.circleName);
			}
		}
	}

	private void quitCircle() {
		// A creator cannot quit their own circle. creatorId is assigned only from a model in
		// updateFromModel, so before that the check never matches and the request is sent.
		if (XmppUtils.getCurrentUserName().equals(creatorId)) {
				ToastUtil.showToast(getResources().getString(
						R.string.founder_unable_exit_his_create_gulu));
		} else {
			LoadingDialog.showLoading(getContext());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("circleId", circleId);
			// The loading dialog stays shown while ActivityStatusHandler waits for the circle's
			// activity status.
			ApiRequests.requestActivitStatusByCricle(map, new ActivityStatusHandler(this));
		}
	}

	/**
	 * Checks two quotas in order, joined public circles first and then managed public circles. A
	 * full quota opens a dialog whose operation code is 1 for CommonUser or CommonMember grades
	 * and 2 otherwise. Example: joinPublicNCCount 3 against joinPublicNCTCount 3 for a
	 * CommonMember shows the member-center hint with code 1. If neither quota is full, the recruit
	 * screen opens.
	 */
	private void checkJoinPublicCircle() {
		if (applyMasterData != null) {
			if (applyMasterData.joinPublicNCCount >= applyMasterData.joinPublicNCTCount) {
				if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonUser
						|| XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonMember) {
					showConfirmDialog(getResources().getString(R.string.join_public_circle_member_center_hint), 1);
				} else {
					showConfirmDialog(getResources().getString(R.string.join_public_circle_privilege_shop_hint), 2);
				}

			} else if (applyMasterData.managePublicNCCount >= applyMasterData.managePublicNCTCount) {
				if (XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonUser
						|| XmppUtils.getCurrentUser().getMemberGrade() == YoYoEnum.MemberGrade.CommonMember) {
					showConfirmDialog(getResources().getString(R.string.manage_public_circle_member_center_hint), 1);
				} else {
					showConfirmDialog(getResources().getString(R.string.manage_public_circle_privilege_shop_hint), 2);
				}
			} else {
				CircleConservatorRecruitActivity.start(getContext(), circleId,1,0,0);
			}
		}
	}

	/**
	 * 退出圈子后按来源页面跳转并关闭当前页面
	 */
	private void navigateBack() {
		// Runs the post-exit cleanup before the page closes; resultState 0 and isLoading tell the
		// detail and list pages to refresh.
		exitCircle(getContext(), circleId);
		CircleDetailActivity.resultState = 0;
		CircleConstants.isLoading = true;
		Intent intent = new Intent();
		// CLEAR_TOP with SINGLE_TOP brings back an existing instance of the target activity
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		boolean jump = false;
		switch (switchFromPage) {
		case 1:
		case 13:
		case 20: {
			intent.setClass(getContext(), MainActivity.class);
			jump = true;
		}
			break;
		case 2: {
			intent.setClass(getContext(), MainActivity.class);
			jump = true;
		}
			break;
		case 3: {
			intent.setClass(getContext(), PlayCircleActivity.class);
			jump = true;
		}
			break;
		case 4: {
			intent.setClass(getContext(), InviteJoinPrivateCircleActivity.class);
			jump = true;
		}
			break;
		case 5: {
			intent.setClass(getContext(), FriendsJoinCirclesActivity2.class);
			jump = true;
		}
			break;
		case 6: {
			intent.setClass(getContext(), PrivateCircleActivity.class);
			jump = true;
		}
			break;
		case 7: {
			intent.setClass(getContext(), CircleRankingDetailActivity.class);
			jump = true;
		}
			break;
		case 8: {
			intent.setClass(getContext(), FriendsJoinCirclesActivity2.class);
			jump = true;
		}
			break;
		case 9: {
			intent.setClass(getContext(), PlayCircleActivity.class);
			jump = true;
		}
			break;
		case 10: {
			intent.setClass(getContext(), UserJoinCirclesActivity.class);
			jump = true;
		}
			break;
		case 11: {
			intent.setClass(getContext(), SelectFanLiangActivity.class);
			jump = true;
		}
			break;
		case 12: {
			intent.setClass(getContext(), SingleChatActivity.class);
			jump = true;
		}
			break;
		case 14:{
			intent.setClass(getContext(), MyManageCirclesActivity.class);
			jump = true;
		}
			break;
		case 15:{
			intent.setClass(getContext(), SearchActivity.class);
			jump = true;
		}
			break;
		case 16: {
			intent.setClass(getContext(), ShareToCircleActivity.class);
			jump = true;
		}
			break;
		case 17:{
			intent.setClass(getContext(), PublicCircleActivity.class);
			jump=true;
		}break;
		case 18:{
			intent.setClass(getContext(), CircleConservatorRecruitActivity.class);
			jump=true;
		}break;
		// There is no break here, so 19 sets TopicPostActivity and falls into 21, which sets jump.
		case 19:{
			intent.setClass(getContext(), TopicPostActivity.class);
		}
		case 21:{
			jump=true;
		}break;
		case 22 : {
			intent.setClass(getContext(), GroupChatActivity.class);
			jump = true;
		}break;
		case 23:
		case 24:{
			intent.setClass(getContext(), SearchBarActivity.class);
			jump = true;
		}
			break;
		}
		
		// Other pages learn about the exit through a broadcast carrying the circle id and code
		// -301.
		Bundle bundle = new Bundle();
		bundle.putString("circleId", circleId);
		bundle.putInt("code", -301);
		BroadcastUtil.sendBroadcast(getContext(), CircleConstants.exitCircleAction(),
				bundle);
		CircleDetailActivity.needsRefresh = true;

		// A switchFromPage value not listed above starts nothing, and the current page is only
		// finished. The view's context must be an Activity for the cast below.
		if (jump) {
			getContext().startActivity(intent);
		}
		((Activity) getContext()).finish();
	}

	/**
	 * Flips membership after a join or leave result. A non-member becomes a member (1) with
	 * resultState 12. Otherwise memberType becomes 0 with resultState 0, and for a private circle
	 * isApply becomes true, so the user is treated as waiting for approval. The callback, the
	 * refresh flags and exitCircle run in both cases.
	 */
	public void refreshAfterJoin() {
		if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
			CircleDetailActivity.resultState = 12;
			memberType = 1;
		} else {
			CircleDetailActivity.resultState = 0;
			memberType = 0;

			if(circleType == YoYoEnum.CircleType.PRIVATE.value)
			{
				isApply = true;
			}
		}

		if (onJoinCircle != null) {
			onJoinCircle.onFinish();
		}

		CircleConstants.isShowingEmpty = true;
		CircleConstants.isLoading = true;
		CircleDetailActivity.needsRefresh = true;
		exitCircle(getContext(), circleId);
	}

	/**
	 * 执行底部View指选项
	 *
	 * @param operatorType
	 */
	public void performOperator(int operatorType) {
		// The checks run in order: a closed circle blocks everything, then a pending application
		// blocks all codes but 46 and 39. Codes not handled below, such as 38 or 51, do nothing.
		if (circleStatus == YoYoEnum.CircleState.Close.getValue()) {
			ToastUtil.showToast(R.string.gulu_close_toast);

		} else {
			if (isApply && operatorType != 46 && operatorType != 39) {
				ToastUtil.showToast(R.string.gulu_is_applyjoin);

			} else {
				switch (operatorType) {
					case 12:
						ensureCircleOperator();
						// The join request carries the current memberType and the inverted
						// hasLoaded flag.
						circleOperator.operateCircleWithFlag(
								0, 0, memberType, !hasLoaded ? true : false, circleId);
						break;

					case 48:
						ToastUtil.showToast(R.string.you_have_joined_gulu);
						break;
					case 0:
						quitCircle();
						break;
					case 13:
						CircleManagerActivity.startForResult(getContext(), circleId, memberType, circleType, circleNames);
						break;
					case 16:
						CircleCardActivity.startWithPosition(getContext(), 0, circleId, null, null, null, 0);
						break;
					case 50:
						// Unfollowing needs confirmation through code 51; following is sent right
						// away with the current isConcern.
						if (isConcern) {
							showConfirmDialog(String.format(formatHint, cancelFollowText,circleName), 51);
						} else {
							ensureCircleOperator();
							circleOperator.requestConcernChange(circleId, isConcern);
						}
						break;
					case 46:
						showConfirmDialog("是否取消加入申请？", operatorType);
						break;
					case 36:
						checkJoinPublicCircle();
						break;
					case 37:
						showConfirmDialog("是否取消咕噜主申请？", operatorType);
						break;
					case 47:
						showConfirmDialog(ContentTextUtils.getFormattedString(R.string.not_gulu_member_to), operatorType);
						break;

					case 43:// 申请沙发沙发
						// A non-member must join first, so the confirmation goes through code 43;
						// a member goes straight to a circle type change request with 2. Code 44
						// sends the same request with 0.
						if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
							showConfirmDialog("成为小当家要先加入咕噜，确定加入？", operatorType);
						} else {
							ensureCircleOperator();
							circleOperator.requestCircleTypeChange(circleId, 2);
						}
						break;
					case 44:
						ensureCircleOperator();
						circleOperator.requestCircleTypeChange(circleId, 0);
						break;

					case 39:
						ensureCircleOperator();
						circleOperator.requestCircleJoin(0, operatorType, circleId, YoYoEnum.CircleType.CircleTypeEnum(circleType));
						break;

					case 40: {
						// A silenced user gets a toast with the remaining days instead of the post
						// screen.
						if (silencedDays != 0) {
							ToastUtil.showToast(ContentTextUtils.getFormattedString(R.string.you_be_banned_cannot_talk_n_day_format, silencedDays));
						} else {
							Intent intent2 = new Intent(getContext(),
							Send_TopicPostSendActivity.class);
							intent2.putExtra("type", "sav");
							intent2.putExtra("parent_id", parentId);
							intent2.putExtra("module",
							11);
							intent2.putExtra("circleId", circleId);
							// The post screen gets the circle type, the isTopicMember flag and
							// recommendInfo, which goes in a serializable bundle extra.
							intent2.putExtra(CircleConstants.circleTypeKey,circleType);
							intent2.putExtra("isTopicMember",isTopicMember);

							Bundle bun = new Bundle();
							bun.putSerializable("recommendInfo", recommendInfo);
							intent2.putExtras(bun);
							getContext().startActivity(intent2);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 显示确定对话框
	 *
	 * @param content
	 */
	public void showConfirmDialog(String content, int operatorType) {
		// The dialog is built once per context and rebuilt only when the view's context changes.
		// On every call the yes button gets a new CircleTag with circleId, the code and the circle
		// type, and the text is replaced.
		if (affirmDialog == null
				|| getContext() != affirmDialog.getContext()) {
			affirmDialog = new YesNoDialog(getContext());
			affirmDialog.setYesText(getContext().getResources()
					.getString(R.string.affirm));
			affirmDialog.setNoButton("取消", new ActivityBottomDismissListener(this));
			affirmDialog.setYesListener(new ActivityBottomItemClickListener(
					this,operatorType));
		}
		CircleTag tag = new CircleTag(circleId, operatorType, YoYoEnum.CircleType.CircleTypeEnum(circleType));
		affirmDialog.getYesButton().setTag(tag);
		affirmDialog.setContent(content);
		affirmDialog.show();
	}
	/**
	 *发言
	 */
	public void setupSpeakMode(String circleId,
							   int memberType,int isTopicMember, int circleType,int silencedDays,
							   RecommendInfo recommendInfo,boolean isApply,String circleName) {
		// Speak mode stores all of its arguments and marks hasLoaded. The icon is square at 4
		// times the a_10 dimension, with padding of 1.4 times it. Example: if a_10 is 10px, the
		// icon is 40×40 with 14px padding. A member gets 40 (post); a non-member gets 47, which
		// asks for confirmation.
		this.hasLoaded = true;
		this.recommendInfo =recommendInfo;
		this.isTopicMember = isTopicMember;
		this.silencedDays = silencedDays;
		this.memberType = memberType;
		this.circleId = circleId;
		this.circleType = circleType;
		this.isApply = isApply;
		this.circleName=circleName;
		int size = (int) getResources().getDimension(R.dimen.a_10);
		setVisibility(View.VISIBLE);
		int drawableWH = 4 * size;
		ViewUtil.setCompoundDrawableWithPadding(
				textView,
				getResources().getDrawable(R.drawable.huati_fayan),
				drawableWH, drawableWH, (int) (1.4 * size));
		textView.setText(getResources().getString(
				R.string.speak));
		if (memberType != 0) {
			setBottomOperatorType(40);
		}else{
			setBottomOperatorType(47);
		}
	}
	/**
	 * 设置公开、私有类型底部View
	 *
	 * @param silencedDays
	 * @param memberType
	 * @param circleId
	 * @param circleType
	 * @param isApply
	 */
	public void setupPublicOrPrivate(String circleId,
			int memberType, int circleType, int silencedDays, boolean isApply,
			String circleName) {
		this.silencedDays = silencedDays;
		this.memberType = memberType;
		this.circleId = circleId;
		this.circleType = circleType;
		this.isApply = isApply;
		this.circleName=circleName;
		int size = (int) getResources().getDimension(R.dimen.a_10);
		
		// Membership is checked before type: any non-zero memberType gets the speak button (40),
		// whatever the circle type.
		if (memberType != 0
				) {
			setVisibility(View.VISIBLE);
			setBottomOperatorType(40);
			int drawableWH = 4 * size;
			ViewUtil.setCompoundDrawableWithPadding(
					textView,
					getResources().getDrawable(R.drawable.huati_fayan),
					drawableWH, drawableWH, (int) (1.4 * size));
			textView.setText(getResources().getString(
					R.string.speak));

			
		} else if (circleType == YoYoEnum.CircleType.PUBLIC
				.getValue()) {
			setVisibility(View.VISIBLE);
			setBottomOperatorType(12);
			int drawableWH = 4 * size;
			ViewUtil.setCompoundDrawableWithPadding(
					textView,
					getResources().getDrawable(R.drawable.quanzi_jiaru),
					drawableWH, drawableWH, (int) (1.4 * size));
			textView.setText(getResources().getString(
					R.string.joinin_circle));

		} else if (circleType == YoYoEnum.CircleType.PRIVATE
				.getValue()) {
			setVisibility(View.VISIBLE);
			setBottomOperatorType(16);
			int drawableWH = 4 * size;
			ViewUtil.setCompoundDrawableWithPadding(
					textView,
					getResources().getDrawable(R.drawable.quanzi_jiaru),
					drawableWH, drawableWH, (int) (1.4 * size));
			textView.setText(getResources().getString(
					R.string.apply_join));
		} else {
			setVisibility(View.GONE);
		}
	}

	public void setupApplyManager(String circleId,
			int memberType, boolean isApplyManager, String circleName) {
		this.circleId = circleId;
		this.memberType = memberType; // 成员
		this.isApplyManager = isApplyManager;// 是否申请小当家
		this.circleName=circleName;
		int size = (int) getResources().getDimension(R.dimen.a_10);

		// Only a plain Member can toggle between applying (43) and cancelling (44), depending on
		// isApplyManager. A non-member or -1 is offered 43; every other member type, such as a
		// manager, hides the bar.
		if (memberType == YoYoEnum.CircleMemberType.Member
				.value) {// 不能是圈长
			setVisibility(View.VISIBLE);
			int drawableWH = 4 * size;
			ViewUtil.setCompoundDrawableWithPadding(
					textView,
					getResources().getDrawable(R.drawable.wo),
					drawableWH, drawableWH, (int) (1.4 * size));
			if (isApplyManager) {
				bottomOperatorType = 44;
				textView.setText(getResources().getString(
						R.string.cancel_apply_circle_manager));
				// This replaces the icon set a few lines above with the one matching the chosen
				// action.
				ViewUtil.setCompoundDrawableWithPadding(
						textView,
						getResources().getDrawable(R.drawable.quanzixiangqing_quxiao),
						drawableWH, drawableWH, (int) (1.4 * size));
			} else {
				bottomOperatorType = 43;
				textView.setText(getResources().getString(
						R.string.apply_circle_manager));
				ViewUtil.setCompoundDrawableWithPadding(
						textView,
						getResources().getDrawable(R.drawable.quanzixiangqing_shenqingjiaru),
						drawableWH, drawableWH, (int) (1.4 * size));
			}
		} else if (YoYoEnum.CircleMemberType
				.isNoMember(memberType)
				|| memberType == -1) {
			setVisibility(View.VISIBLE);
			bottomOperatorType = 43;
			textView.setText(getResources().getString(
					R.string.apply_circle_manager));
			int drawableWH = 4 * size;
			ViewUtil.setCompoundDrawableWithPadding(
					textView,
					getResources().getDrawable(R.drawable.quanzixiangqing_shenqingjiaru),
					drawableWH, drawableWH, (int) (1.4 * size));
		} else {
			setVisibility(View.GONE);
		}
	}

	public void setParentAndCircleId(String parentId, String circleId) {
		this.parentId = parentId;
		this.circleId = circleId;
	}

	/**
	 * A null model means redrawing from the current fields, as handleMessage does. switchFromPage
	 * is always replaced by the argument.
	 */
	public void updateFromModel(CircleDetailModel model, int switchFromPage) {
		this.switchFromPage = switchFromPage;
		// 为圈详情界面设置属性值初始化
		if (model != null) {
			circleId = model.id;
			memberType = model.memberType;
			circleType = model.circleType;
			isApplyManager = model.getIsApplyManager();
			isResc = model.getIsResc();
			isApply = model.getIsApply();
			userIsBeInvited = model.userIsBeInvited;
			hostId = model.hostId;
			creatorId = model.creatorId;
			silencedDays = model.getSilencedDays();
			circleStatus = model.status;
			isConcern = model.isConcern();
			circleName=model.name;
		}
		int size = (int) getResources().getDimension(R.dimen.a_10);

		// The second button and its divider are reset to hidden, so only the branches below that
		// need them show them again.
		agreeInviteView.setVisibility(View.GONE);
		lineView.setVisibility(View.GONE);
		// Because && binds tighter than ||, owner-application mode applies either to a public
		// circle that is NotOpen, or to an Open circle with an empty hostId reached from page 18
		// or 24.
		if (circleStatus == YoYoEnum.CircleState.NotOpen.value
				&& circleType == YoYoEnum.CircleType.PUBLIC.value ||
				 (circleStatus == YoYoEnum.CircleState.Open.value && TextUtils.isEmpty(hostId) && (switchFromPage == 18 || switchFromPage == 24))) {

			ViewUtil.clearCompoundDrawables(textView);
			setVisibility(View.VISIBLE);
			if (isResc) {
				setBottomOperatorType(37);
				textView.setText(getResources().getString(
						R.string.cancel_gulu_owner_apply));
				int drawableWH = 4 * size;
				ViewUtil.setCompoundDrawableWithPadding(
						textView,
						getResources().getDrawable(R.drawable.quanzixiangqing_quxiao),
						drawableWH, drawableWH, (int) (1.4 * size));
			} else {
				setBottomOperatorType(36);
				textView.setText(getResources().getString(
						R.string.apply_gulu_owner));
				int drawableWH = 4 * size;
				ViewUtil.setCompoundDrawableWithPadding(
						textView,
						getResources().getDrawable(R.drawable.quanzixiangqing_shenqingjiaru),
						drawableWH, drawableWH, (int) (1.4 * size));
			}

		} else {
			// A non-member of a circle that is neither public nor private matches no branch here,
			// so the bar keeps its earlier visibility and code.
			if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {// 非成员
				if (circleType == YoYoEnum.CircleType.PUBLIC.value) {

					setVisibility(View.VISIBLE);
					setBottomOperatorType(12);
					int drawableWH = 4 * size;
					ViewUtil.setCompoundDrawableWithPadding(
							textView,
							getResources().getDrawable(R.drawable.quanzi_jiaru),
							drawableWH, drawableWH, (int) (1.4 * size));
					textView.setText(getResources().getString(
							R.string.joinin_circle));

				} else if (circleType == YoYoEnum.CircleType.PRIVATE
						.value) {

					setVisibility(View.VISIBLE);
					// On a private circle without an invite: a pending application shows cancel
					// (46); otherwise the bar shows follow or unfollow (50) next to a second
					// apply-join button.
					if (userIsBeInvited == 0) {// 没有邀请
						if (isApply) { // 已申请
							setBottomOperatorType(46);
							int drawableWH = 4 * size;
							ViewUtil.setCompoundDrawableWithPadding(
									textView,
									getResources().getDrawable(R.drawable.quanzi_tuichu),
									drawableWH, drawableWH, (int) (1.4 * size));
							textView.setText(R.string.cancle_apply);
						} else { // 未申请
							agreeInviteView.setVisibility(View.VISIBLE);
							lineView.setVisibility(View.VISIBLE);

							setBottomOperatorType(50);
							int drawableWH = 4 * size;
							ViewUtil.setCompoundDrawableWithPadding(
									textView,
									getResources().getDrawable(R.drawable.huodong_guanzhu),
									drawableWH, drawableWH, (int) (1.4 * size));
							textView.setText(getResources().getString(
									isConcern ? R.string.cancle_follow : R.string.follow_gulu));

							int drawableWH2 = 4 * size;
							ViewUtil.setCompoundDrawableWithPadding(
									agreeInviteTextView,
									getResources().getDrawable(R.drawable.quanzi_jiaru),
									drawableWH2, drawableWH2, (int) (1.4 * size));
							agreeInviteTextView.setText(getResources()
									.getString(R.string.apply_join));
						}
					} else {
						// An invite shows reject (39) on the main button and agree on the second
						// button.
						agreeInviteView.setVisibility(View.VISIBLE);
						lineView.setVisibility(View.VISIBLE);

						setBottomOperatorType(39);
						int drawableWH = 4 * size;
						ViewUtil.setCompoundDrawableWithPadding(
								textView,
								getResources().getDrawable(R.drawable.quanzi_tuichu),
								drawableWH, drawableWH, (int) (1.4 * size));
						textView.setText(getResources().getString(
								R.string.reject_invite));

						int drawableWH2 = 4 * size;
						ViewUtil.setCompoundDrawableWithPadding(
								agreeInviteTextView,
								getResources().getDrawable(R.drawable.huodong_baoming),
								drawableWH2, drawableWH2, (int) (1.4 * size));
						agreeInviteTextView.setText(getResources().getString(
								R.string.agree_invite));
					}
				}
			} else {
				if (YoYoEnum.CircleMemberType
						.isManager(memberType)) {// 圈长
					setVisibility(View.VISIBLE);
					setBottomOperatorType(13);
					int drawableWH = 4 * size;
					ViewUtil.setCompoundDrawableWithPadding(
							textView,
							getResources().getDrawable(R.drawable.quanzi_guanli),
							drawableWH, drawableWH, (int) (1.4 * size));
					textView.setText(getResources().getString(
							R.string.manager_gulu));
				} else {// 成员
					setVisibility(View.VISIBLE);
					// With a null model, isSystemGulu is not consulted, so in mode 0 a redraw
					// after a result offers quit (0); in any other mode a member always sees
					// joined (48).
					if (pageType != 0
							|| (model != null && model.isSystemGulu())) {
						setBottomOperatorType(48);
						int drawableWH = 4 * size;
						ViewUtil.setCompoundDrawableWithPadding(
								textView,
								getResources().getDrawable(R.drawable.quanzi_yijiaru),
								drawableWH, drawableWH, (int) (1.4 * size));
						textView.setText(getResources()
								.getString(R.string.join_already));
					} else {
						setBottomOperatorType(0);
						int drawableWH = 4 * size;
						ViewUtil.setCompoundDrawableWithPadding(
								textView,
								getResources().getDrawable(R.drawable.quanzi_tuichu),
								drawableWH, drawableWH, (int) (1.4 * size));
						textView.setText(getResources().getString(
								R.string.quit_circle));
					}
				}

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) otherView
						.getLayoutParams();

				// The two buttons split the short side in half when the second one is visible;
				// otherwise the main button takes the full width.
				if (agreeInviteView.getVisibility() == View.VISIBLE) {
					params.width = ScreenUtils.getShortSide() / 2;

					params = (LinearLayout.LayoutParams) agreeInviteView
							.getLayoutParams();
					params.width = ScreenUtils.getShortSide() / 2;

				} else {
					params.width = ScreenUtils.getShortSide();
				}

				otherView.setLayoutParams(params);
			}

		}
	}

	public int getBottomOperatorType() {
		return bottomOperatorType;
	}

	public OnIndexChangedListener getMyInterface() {
		return myInterface;
	}

	public OnPositionChangedListener getOnInvite() {
		return onInvite;
	}

	public OnFinishListener getOnJoinCircle() {
		return onJoinCircle;
	}

	public int getPageType() {
		return pageType;
	}

	public int getSwitchFromPage() {
		return switchFromPage;
	}

	/**
	 * Only stored; the agree button's own listener is attached in initViews.
	 */
	public void setAgreeInviteOnClickListener(
			OnClickListener agreeInviteOnClickListener) {
		this.agreeInviteOnClickListener = agreeInviteOnClickListener;
	}

	/**
	 * Supplies the quota counts that checkJoinPublicCircle compares before operation 36 can
	 * proceed.
	 */
	public void setApplyMasterData(CreateCircleCountModel applyMasterData) {
		this.applyMasterData = applyMasterData;
	}

	public void setBottomOperatorType(int bottomOperatorType) {
		this.bottomOperatorType = bottomOperatorType;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setIsCircleDetailPage(int isCircleDetailPage) {
		this.isCircleDetailPage = isCircleDetailPage;
	}

	public void setMyInterface(OnIndexChangedListener myInterface) {
		this.myInterface = myInterface;
	}

	/**
	 * Called with 38 or 39 after an invite result is handled.
	 */
	public void setOnInvite(OnPositionChangedListener onInvite) {
		this.onInvite = onInvite;
	}

	/**
	 * Called by refreshAfterJoin after the membership flip and before the refresh flags are
	 * raised.
	 */
	public void setOnJoinCircle(OnFinishListener onJoinCircle) {
		this.onJoinCircle = onJoinCircle;
	}

	/**
	 * Set this before results arrive, since handleMessage reads it to choose the redraw path.
	 */
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public void setSwitchFromPage(int switchFromPage) {
		this.switchFromPage = switchFromPage;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public void setUpdateCircleNames(ArrayList<UsedPrivilegeCardModel> circleNames) {
		this.circleNames = circleNames;
	}
}
