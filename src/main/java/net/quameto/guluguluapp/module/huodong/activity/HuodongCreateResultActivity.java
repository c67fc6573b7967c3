/*
 * Previews an activity that is about to be created or changed, and submits it. The intent carries
 * a HuodongDetailBean and a modify flag. The bean fills the poster, title, place, time range,
 * countdown and a four-row tip list, and values the user changed are drawn in orange. Submitting
 * runs an ActivitySendTask on a new thread with this screen as its OnSend callback. Success moves
 * on to the manager screen or the main screen, while a failure clears the busy flag and hides the
 * loading dialog, so isSubmitting blocks a second submit until one of these callbacks arrives.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.send.ActivitySendTask;
import net.quameto.guluguluapp.common.send.OnSend;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongTipAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuoTipBean;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.CountDownLayout;
import net.quameto.guluguluapp.ui.CustomMarqueeTextView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 活动预览界面
 */
public class HuodongCreateResultActivity extends BaseActivity implements OnSend {
	private Titlebar titleBar;
	private TextView activityNameText;// 活动名称
	private CustomMarqueeTextView addressText;// 活动地点
	private CustomMarqueeTextView durationText;// 活动时间
	private TextView creatorText;// 创建者
	private CountDownLayout countDownLayout;// 活动剩余时间布局
	private ListViewWithoutScroll tipList;
	private PullToRefreshScrollView detailScroller;
	/**
	 * True when an existing activity is being edited; it picks request code 13 instead of 12 in
	 * submit and decides which screen opens after success.
	 */
	private boolean isModify;
	HuodongDetailBean huodongDetail;
	private Button submitButton;// 提交创建活动按钮

	// 统计参数标志位
	private int circleType = 0;// (取值：0 未知， 1 关注圈， 2 私密圈)
	/**
	 * Statistics copy of isModify, used as the first switch key in sendEventCode.
	 */
	private int modifyMode = 0;// 创建或修改
	// ((取值：0 创建活动， 1 更改活动)
	private boolean isSubmitting = false;
	PostRoundedImageView posterImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_result_preview_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		isModify = intent.getBooleanExtra("modifyFlag", false);
		huodongDetail = (HuodongDetailBean) intent.getSerializableExtra("huodong");
		if (!isModify) {
			// A new activity gets a random UUID here. An edited one keeps the id it arrived with,
			// which onSubmitSuccess later puts into the next intent.
			huodongDetail.setId(UUID.randomUUID().toString());
		}
		if (isModify) {
			modifyMode = 1;
		} else {
			modifyMode = 0;
		}
	}

	@Override
	protected void findView() {
		super.findView();
		// 保存统计圈子类型参数
		if (AppPrefs.getUserString("circleType") != null)
			circleType = Integer.parseInt(AppPrefs.getUserString("circleType")); // 0 未知,
																					// 1
																					// 关注圈,
																					// 2
																					// 私密圈
		if (circleType > 0) {
			// A missing preference leaves circleType at 0, so no event is logged; only 1 or 2
			// produce a code in sendEventCode.
			sendEventCode(modifyMode, circleType);
		}
		titleBar = (Titlebar) findViewById(R.id.titlebar);
		activityNameText = (TextView) findViewById(R.id.activity_name_text);
		detailScroller = (PullToRefreshScrollView) findViewById(R.id.detail_scroller);
		posterImage = (PostRoundedImageView) findViewById(R.id.activity_description_image);
		// Centered default poster, shown until bindData loads the real poster URL with the same
		// drawable as its fallback.
		posterImage.setScaleType(ImageView.ScaleType.CENTER);
		BitmapUtil.loadResourceBitmap(posterImage, R.drawable.quanziyonghu_xiao9);
		addressText = (CustomMarqueeTextView) findViewById(R.id.activity_address);
		durationText = (CustomMarqueeTextView) findViewById(R.id.activity_during_time);
		creatorText = (TextView) findViewById(R.id.activity_creator);
		countDownLayout = (CountDownLayout) findViewById(R.id.left_time_layout);
		tipList = (ListViewWithoutScroll) findViewById(R.id.huodong_info_list);
		tipList.setDividerMarginLeftAble(false);
		tipList.setSelectorAble(false);
		submitButton = (Button) findViewById(R.id.submit_huodong_btn);
	}

	// 统计
	private void sendEventCode(int modifyMode, int circleType) {
		// Maps the pair (mode, circle type) to one statistics code. Creating in circle type 1
		// gives gzqHdA012, creating in type 2 gives srqHdA012, and editing gives the matching A015
		// codes; any other circle type logs nothing.
		switch (modifyMode) {
		case 0:
			if (circleType == 1) {
				setEventCode(EventCodes.gzqHdA012);
			} else if (circleType == 2) {
				setEventCode(EventCodes.srqHdA012);
			}
			break;
		case 1:
			if (circleType == 1) {
				setEventCode(EventCodes.gzqZzhdA015);
			} else if (circleType == 2) {
				setEventCode(EventCodes.srqZzhdA015);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBar.setLeftButtonClickListener(new ResultBackClickListener(this));
		submitButton.setOnClickListener(new ResultSubmitClickListener(this));
	}

	@Override
	protected void bindData() {
		super.bindData();
		// Pull-to-refresh is switched off, so the scroll view only scrolls the preview.
		detailScroller.setMode(Mode.DISABLED);
		titleBar.setTitle("活动预览");
		if (huodongDetail != null) {
			MultimediaUtil.loadImage(huodongDetail.getPosterurl(), posterImage, // 海报
					R.drawable.quanziyonghu_xiao9, new PosterImageListener(this));
			int orange = getResources().getColor(R.color.orange);
			activityNameText.setText(huodongDetail.getTitle()); // 标题
			if (huodongDetail.isTitleModified()) {
				activityNameText.setTextColor(orange);
			}
			CharSequence text = EmojiSpanHelper.buildSpannable(this, huodongDetail.getAddress());
			addressText.setText(text);// 地点显示表情
			if (huodongDetail.isCityOrAddressModified()) {
				addressText.setTextColor(orange);
			} else if (huodongDetail.getAddresslocationx() != 0 && huodongDetail.getAddresslocationy() != 0) {
				addressText.setTextColor(getResources().getColor(R.color.orange));
			} else {
				if (huodongDetail.getAddresslocationx() != 0 && huodongDetail.getAddresslocationy() != 0) {
					if (huodongDetail.isCityOrAddressModified()) {
						addressText.setTextColor(orange);
					}
				}
			}

			long start = 0;
			long end = 0;
			// Start and end are stored as numeric strings. If parsing fails, the user gets a
			// toast, and any value not yet parsed stays 0 and is still formatted below.
			try {
				start = Long.parseLong(huodongDetail.getStarttime());
				end = Long.parseLong(huodongDetail.getEndtime());
			} catch (Exception e) {
				ToastUtil.showToast(R.string.starttime_endting_must_input);
			}
			String startDate = DateUtils.formatTime(start, "MM/dd HH:mm");
			String endDate = DateUtils.formatTime(end, "MM/dd HH:mm");
			durationText.setText(startDate + "至" + endDate);
			if (huodongDetail.isStartTimeModified() || huodongDetail.isEndTimeModified()) {
				durationText.setTextColor(orange);
			}

			// The countdown is given the start time and the current XMPP time, both as strings.
			countDownLayout.startCountDown(huodongDetail.getStarttime(), String.valueOf(XmppUtils.getCurrentTime()),
					true);
			creatorText.setText(XmppUtils.getCurrentUser().getNickname());
			fillTipList();
		}

	}

	/** 填充提示列表信息 */
	private void fillTipList() {
		// Rows are tag, sign-up deadline, expected fee and description, in that order; the middle
		// two can carry a modified flag.
		List<HuoTipBean> tipData = new ArrayList<HuoTipBean>();
		HuoTipBean tagTip = new HuoTipBean();
		tagTip.setLeftTxt("活动标签");
		tagTip.setRightTxt(huodongDetail.getActivityLabel());
		tipData.add(tagTip);

		HuoTipBean signEnd = new HuoTipBean();
		signEnd.setLeftTxt("报名截止");
		signEnd.setRightTxt(DateUtils.formatDateTime(huodongDetail.getBeforedays()));
		if (huodongDetail.isSignUpEndTimeModified()) {
			signEnd.setModifyFlag(true);
		}
		tipData.add(signEnd);

		HuoTipBean expectedFee = new HuoTipBean();
		expectedFee.setLeftTxt("预计费用");
		// isfree 0 means a paid activity, so a fee of 50 shows as 50元; any other value shows 免费.
		if (huodongDetail.getIsfree() == 0) {
			expectedFee.setRightTxt(huodongDetail.getFee() + "元");
		} else {
			expectedFee.setRightTxt("免费");
		}
		if (huodongDetail.isFeeModified()) {
			expectedFee.setModifyFlag(true);
		}
		tipData.add(expectedFee);

		HuoTipBean description = new HuoTipBean();
		description.setLeftTxt("活动说明");
		description.setRightIconFlag(true);
		String descriptionTip = huodongDetail.getDetail();
		if (descriptionTip != null) {
			// Only the first 8 characters fit in the row, so a 12-character description shows its
			// first 8, and a null description shows 暂无介绍.
			if (descriptionTip.length() > 8) {
				descriptionTip = descriptionTip.substring(0, 8);
			}
		} else {
			descriptionTip = "暂无介绍";
		}
		description.setRightTxt(descriptionTip);
		tipData.add(description);

		// All rows form one group, so the list gets a single group size equal to the row count,
		// here 4.
		Integer[] pattern = new Integer[1];
		pattern[0] = tipData.size();
		tipList.setGroupSizes(pattern);
		HuodongTipAdapter mAdapter = new HuodongTipAdapter(this, tipData);
		tipList.setAdapter(mAdapter);
	}

	/**
	 * 提交创建活动请求
	 */
	final void submit() {
		if (isSubmitting) {
			return;
		}
		isSubmitting = true;
		LoadingDialog.showLoading(this);
		// 13 for an edit and 12 for a create; onSubmitSuccess forwards the same code to the next
		// screen.
		int code = isModify ? 13 : 12;
		// The two sizes, 95 and 130 dp, are converted to pixels before they are handed to the
		// task.
		ActivitySendTask task = new ActivitySendTask(this, code, huodongDetail, ScreenUtils.dpToPx(95.0F),
				ScreenUtils.dpToPx(130.0F), this);
		// The send runs off the UI thread; results come back through onSendSuccess, onSendFailed
		// or onUploadFailed.
		new Thread(task).start();
	}
	/**
	 * The parameter shadows the field: the returned bean goes into the next intent, but on an edit
	 * the id is taken from this.huodongDetail.
	 */
	private void onSubmitSuccess(final HuodongDetailBean huodongDetail, String msg) {
		isSubmitting = false;
		LoadingDialog.hideLoading();
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		}
		String huodongId = huodongDetail.getId();
		if (isModify) {
			// After an edit, a broadcast asks the circle home page to refresh.
			BroadcastUtil.sendBroadcast(this, "update_circle_home_page");
		}
		Class<?> activity = isModify ? HuodongManagerActivity.class : MainActivity.class;
		Intent intent = new Intent(getContext(), activity);
		intent.putExtra("huodong_id", isModify ? this.huodongDetail.getId() : huodongId);
		intent.putExtra("activity", huodongDetail);
		intent.putExtra("code", isModify ? 13 : 12);
		// CLEAR_TOP together with SINGLE_TOP reuses a running instance of the target screen and
		// closes the screens above it; finish() also closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);		
		startActivity(intent);
		finish();
	}

	@Override
	public void onSendSuccess(Object data, String msg) {
		onSubmitSuccess((HuodongDetailBean) data, msg);
	}

	/**
	 * On failure the preview stays open so the user can submit again; only the flag, the dialog
	 * and the message are handled.
	 */
	private void onSubmitFailed(HuodongDetailBean data, String msg) {
		isSubmitting = false;
		LoadingDialog.hideLoading();
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		}
	}

	@Override
	public void onSendFailed(Object data, String msg) {
		onSubmitFailed((HuodongDetailBean) data, msg);
	}

	/**
	 * Unlike the other callbacks, an upload failure posts its UI work to the main thread through
	 * UploadPosterFailRunnable.
	 */
	protected void onUploadFailure(HuodongDetailBean data, String errorMessage) {
		isSubmitting = false;
		runOnUiThread(new UploadPosterFailRunnable(this));
	}

	@Override
	public void onUploadFailed(Object data, String msg) {
		onUploadFailure((HuodongDetailBean) data, msg);
	}

}
