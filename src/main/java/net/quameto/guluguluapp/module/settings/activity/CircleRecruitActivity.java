/*
 * Shows a host's profile header and a recruit button for one circle, identified by the circleId
 * and userId extras that launch writes and getIntentData reads back. bindData sets the title,
 * button label and text size, fills the header if hostInfo is already set, and then sends a
 * getCircleMemberInfo request. The recruit button goes to its own CircleRecruitBackClickListener
 * and not to onClick. showRecruitDialog builds a yes/no confirmation, and requestCircleOwner sends
 * circleId to creatorRecruitNewHost. Both are package-private, so other classes in this package
 * can call them.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.bean.HostInfoModel;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/** @Description 圈子管理页面内部显示招募页面 */

public class CircleRecruitActivity extends BaseActivity implements
		View.OnClickListener {

	private Titlebar titlebar;
	private UserItemView userItemView;
	private TextView recruitText;
	private Button recruitButton;
	private String circleId;
	private String userId;
	HostInfoModel hostInfo;

	/**
	 * Skips everything while hostInfo is null. With 12 fans and rank 4, the second line reads the
	 * fans label, a tab, 12, four tabs, the ranking label, 4; the avatar is then sized to 45dp
	 * square.
	 */
	final void bindHostInfo() {
		if (hostInfo != null) {
			userItemView.setAvatar(hostInfo.portraitUrl);
			userItemView.setTitle(hostInfo.nickname + "");
			userItemView.setBadges(hostInfo.gender,hostInfo.circleTalentStatus == 1 ? true : false,
							YoYoEnum.MemberGrade.MemberGradeEnum(hostInfo.memberGrade),
							hostInfo.pointGrade);
			userItemView.setSecondLineText(getString(R.string.fans_number)+ "\t"
											+ hostInfo.fansNo + "\t\t\t\t"
											+ getString(R.string.ranking)
											+ hostInfo.personalRankInCircle);
			userItemView.setAvatarSize(ScreenUtils.dpToPx(45.0F),
										ScreenUtils.dpToPx(45.0F));
		}
	}

	/**
	 * The uid argument is stored under the userId key, which is the key getIntentData reads.
	 */
	public static void launch(Context context, String circleId, String uid) {
		Intent intent = new Intent(context, CircleRecruitActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("userId", uid);
		context.startActivity(intent);
	}

	YesNoDialog dialog;

	/**显示招募确认对话框*/
	final void showRecruitDialog() {
		// Built once; the content text and both button listeners are attached only on the first
		// call.
		if (dialog == null) {
			dialog = new YesNoDialog(CircleRecruitActivity.this);
			dialog.setContent(getString(R.string.cancel_present_circle_manage_getinto_recruit));
			dialog.setYesButton(getString(R.string.affirm),new CircleRecruitDismissClickListener(this));
			dialog.setNoButton(getString(R.string.cancel),new CircleRecruitClearClickListener(this));
		}
		dialog.show();
	}

	/**
	 * Sends circleId, with userId as buserId, to getCircleMemberInfo; userId is null if the userId
	 * extra was not supplied.
	 */
	private void requestRecruit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("buserId", userId);
		YoYoClient.startRequestHadId(ApiConfig.getCircleMemberInfo(), params,new CircleRecruitHostResponseHandler(this));
	}

	/**
	 * Only circleId is sent here; the result goes to CircleRecruitResultResponseHandler.
	 */
	final void requestCircleOwner() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		YoYoClient.startRequestHadId(ApiConfig.creatorRecruitNewHost(), params,new CircleRecruitResultResponseHandler(this));
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.recruit_gulu_owner));
		recruitButton.setText(getString(R.string.to_recruit));
		bindHostInfo();

		// The dimension value is applied as raw pixels.
		recruitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimension(R.dimen.t_30));
		requestRecruit();
	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.recruit_titlebar);
		userItemView = (UserItemView) findViewById(R.id.recruit_userItemView);
		recruitText = (TextView) findViewById(R.id.circle_recuit_text_view);
		recruitButton = (Button) findViewById(R.id.recuit_circle_btn);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		circleId = intent.getStringExtra("circleId");
		userId = intent.getStringExtra("userId");
	}

	@Override
	public void onClick(View v) {
		// Only the literal id 14 finishes the activity; other ids are ignored.
		switch (v.getId()) {
		case 14:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_recruit);
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		recruitButton.setOnClickListener(new CircleRecruitBackClickListener(this));
	}
}
