/*
 * Lets the user record a short voice slogan for an activity and publish it as a topic. bindData
 * picks one of three sources for the header: a topic loaded from the server when init is 1, intent
 * extras when a huodongId was passed, or otherwise a TopicPost passed as a serialized extra. The
 * voice state in voicePath, voiceLength and playing is shared by onClick and the listener objects
 * built with this activity. The done button uploads the recording through FileUploader.
 * createTopic sends the post, choosing the create or update API by whether topicPost is set, and
 * tags it with the requestId made in bindData.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.PlayVoiceView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.VoiceRecorderView;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class HuodongExtendActivity extends BaseActivity implements OnClickListener {
	Titlebar titleBar;
	private TextView titleText;
	private ImageView playbillIcon;
	private TextView timeText;
	private TextView addressText;
	ImageView voiceIcon;
	PlayVoiceView voicePlayer;
	TextView voiceText;
	ImageView deleteIcon;
	private VoiceRecorderView voiceRecorder;
	private RelativeLayout voiceLayout;
	private RelativeLayout contentLayout;
	/**
	 * Starts as an empty string. The delete button sets it to null, so after a delete it is
	 * voiceLength, reset to 0 at the same time, that stops playing and uploading.
	 */
	String voicePath = "";
	TopicPost topicPost;
	String huodongId;
	/**
	 * 活动标题
	 */
	private String title;
	/**
	 * 开始时间字符串
	 */
	private String startTime;
	/**
	 * 活动地址字符串
	 */
	private String address;
	/**
	 * 活动海报图片链接字符串
	 */
	private String billUrl;
	int voiceLength;
	String circleId;
	/**
	 * 0 未播放，1播放中
	 */
	private int playing = 0;
	/**
	 * 当为1的时候，页面加载话题数据。
	 */
	private int init = 0;
	private int circleType = 0;

	/**
	 * Puts only huodongId, parent_id and init in the intent, so circleId, title, startTime,
	 * address, billUrl and topic are left null when the activity is started this way.
	 */
	public static void start(Context context, String parent_id,
			String huodongId, int init) {
		Intent intent = new Intent(context, HuodongExtendActivity.class);
		intent.putExtra("huodongId", huodongId);
		intent.putExtra("parent_id", parent_id);
		intent.putExtra("init", init);
		intent.setClass(context, HuodongExtendActivity.class);
		context.startActivity(intent);
	}

	private void fillHuodongInfo() {
		String title_text = title;
		// The title is inserted into the huodongExtendTitle format string rather than shown on its
		// own.
		titleText.setText(String.format(getString(R.string.huodongExtendTitle),
				title_text));
		// The poster is loaded at 118 by 154 dp with the default image as placeholder;
		// showTopicPost uses the same size.
		LoadImage.loadImage(new ImagePackage(billUrl), playbillIcon,
				ScreenUtils.dpToPx(118.0F), ScreenUtils.dpToPx(154.0F),
				R.drawable.quanziyonghu_xiao9);
		timeText.setText(startTime);
		addressText.setText(address);
		// Only this path sets the 5 to 30 second recording limits in this class.
		voiceRecorder.setDurationConfig(5, 30, "语音时长应在5-30秒之间");
		// The content block is made visible only after its fields are filled.
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void uploadVoice() {
		FileUploader.uploadFile(voicePath, new VoiceUploadCallback(this));
	}

	public void showTopicPost() {
		// Nothing is shown unless topicPost, its content and content.ap are all non-null. In that
		// case the header comes from the saved post and the voice row is reset to its empty state.
		if (topicPost != null) {
			Content content = topicPost.getContent();
			if (content != null) {
				if (content.ap != null) {
					titleText.setText(content.getTxt());
					timeText.setText(content.ap.startTime);
					addressText.setText(content.ap.address);
					voiceText.setText("给活动加个口号");
					deleteIcon.setVisibility(View.GONE);
					voiceIcon.setVisibility(View.VISIBLE);
					voicePlayer.setVisibility(View.GONE);
					playbillIcon.setScaleType(ScaleType.CENTER);
					titleBar.setRightBtnTextColor(getResources().getColor(
							R.color.orange));
					LoadImage.loadImage(content.ap.getPosterUrlPackage(),
							playbillIcon, ScreenUtils.dpToPx(118.0F),
							ScreenUtils.dpToPx(154.0F), R.drawable.quanziyonghu_xiao9);
					contentLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void createTopic(String circleId, String desc) {
		LoadingDialog.showLoading(getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("content", desc);
		// parent_id is sent as topicId for both create and update.
		params.put("topicId", parent_id);
		String createTopicApi = null;
		if (topicPost == null) {
			createTopicApi = ApiConfig.createTopic();
		} else {
			createTopicApi = ApiConfig.updateTopic();
		}
		// requestId is set in bindData, so every submit from this screen sends the same request
		// code until bindData runs again.
		params.put(SSTM.getRequestCodeKey(), requestId);
		params.put(SSTM.getRequestTypeKey(),
				SSTM.getCreateTopicType());
		YoYoClient.startRequestHadId(createTopicApi, params,
				new CreateTopicHandler(this));
	}

	private ResponeHandler<TopicPostResponse> topicHandler = new TopicPostLoadHandler(this);
	private String parent_id;
	private String requestId;

	public void loadTopic() {
		LoadingDialog.showLoading(getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("topicId", parent_id);
		// Asks for a page of size 1 starting at floor 0.
		params.put("floorIndex", "0");
		params.put("type", "1");
		params.put(CircleConstants.pageSizeKey(), "1");
		YoYoClient.startRequestHadId(ApiConfig.getPostList(), params,
				topicHandler);
	}

	@Override
	protected void bindData() {
		// The id is created before super.bindData, so it already exists for anything the base
		// class does in that call.
		requestId = UUID.randomUUID().toString();
		super.bindData();
		titleBar.setTitle("推广活动");
		titleBar.setRightBtnTxt("完成");
		voicePlayer.setImageResource(R.drawable.tuiguang_yuyin3_2x);
		voicePlayer.setImageResIds(R.drawable.tuiguang_yuyin3_2x,
				R.anim.play_voice_huodong);
		// The sources are checked in this order, so init 1 wins even when huodongId is also
		// present.
		if (1 == init) {
			loadTopic();
		} else if (huodongId != null) {
			fillHuodongInfo();
		} else {
			showTopicPost();
		}

	}

	@Override
	protected void findView() {
		super.findView();
		// parseInt throws on a non-numeric stored value, and only circleType 1 or 2 sets an event
		// code.
		if (AppPrefs.getUserString("circleType") != null)
			circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
		if (circleType > 0) {
			if (circleType == 1) {
				setEventCode(EventCodes.gzqZzhdA011);
			} else if (circleType == 2) {
				setEventCode(EventCodes.srqZzhdA011);
			}
		}
		titleBar = (Titlebar) findViewById(R.id.huodong_extend_titlebar);
		titleText = (TextView) findViewById(R.id.huodong_extend_title);
		playbillIcon = (PostRoundedImageView) findViewById(R.id.huodong_extend_playbill_icon);
		// The placeholder is shown centred until a poster is loaded.
		playbillIcon.setScaleType(ScaleType.CENTER);
		timeText = (TextView) findViewById(R.id.huodong_extend_shijian_text);
		addressText = (TextView) findViewById(R.id.huodong_extend_didian_text);
		voiceIcon = (ImageView) findViewById(R.id.huodong_extend_yuyin_icon);
		voicePlayer = (PlayVoiceView) findViewById(R.id.huodong_extend_yuyin2_icon);
		voiceText = (TextView) findViewById(R.id.huodong_extend_yuyin_text);
		deleteIcon = (ImageView) findViewById(R.id.huodong_extend_del_icon);
		voiceRecorder = (VoiceRecorderView) findViewById(R.id.huodong_extend_voice);
		voiceLayout = (RelativeLayout) findViewById(R.id.huodong_extend_yuyin_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.huodong_extend_relatice_layout);
		BitmapUtil.loadResourceBitmap(playbillIcon, R.drawable.quanziyonghu_xiao9);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle extras = intent.getExtras();
		if (extras != null) {
			circleId = extras.getString("circleId");
			title = extras.getString("title");
			startTime = extras.getString("startTime");
			address = extras.getString("address");
			billUrl = extras.getString("billUrl");
			// A start time that begins with a dash, or contains none, is parsed as a number and
			// passed to DateUtils.formatDateTime. For example, 12345 is converted, while a string
			// with a dash inside is kept as given. Long.valueOf throws if such a string is not
			// numeric.
			if (startTime != null
					&& (startTime.startsWith("-") || !startTime.contains("-"))) {
				startTime = DateUtils.formatDateTime(Long.valueOf(startTime));
			}
			huodongId = extras.getString("huodongId");
			init = extras.getInt("init");
			// The topic and parent_id are read inside the extras check, so both stay null when the
			// intent has no extras.
			topicPost = (TopicPost) intent.getSerializableExtra("topic");
			parent_id = intent.getStringExtra("parent_id");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14:// Titlebar 的左按钮
			finish();
			break;
		case R.id.huodong_extend_yuyin_layout:
			// Tapping the voice row toggles playback. It starts only when the player is idle and
			// there is a recording of non-zero length, and it stops when playing is 1.
			if (voicePath != "" && voiceLength != 0 && playing == 0) {
				voicePlayer.playPath(voicePath);
				playing = 1;
			} else if (playing == 1) {
				voicePlayer.release();
				playing = 0;
			}
			break;
		case R.id.huodong_extend_del_icon:
			// Clears the recording so the play and done checks both fail, and puts the voice row
			// back in its placeholder state.
			voicePath = null;
			voiceLength = 0;
			deleteIcon.setVisibility(View.GONE);
			voiceText.setText("给活动加个口号");
			deleteIcon.setVisibility(View.GONE);
			voiceIcon.setVisibility(View.VISIBLE);
			voicePlayer.setVisibility(View.GONE);
			break;
		case 17:// Titlebar 的右文字按钮
			// Without a recording a hint toast appears. Otherwise the loading indicator is shown
			// and the upload begins, with its result handled by VoiceUploadCallback.
			if (voiceLength == 0 || voicePath == "") {
				ToastUtil.showToast(R.string.tuiguang1_huodong);
			} else {
				LoadingDialog.showLoading(getContext());
				uploadVoice();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_extend_yoyo);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the player that PlayVoiceView2 holds statically whenever the page pauses.
		PlayVoiceView2.stopPlayer();
	}

	@Override
	protected void setListener() {
		super.setListener();
		// The activity handles the left, right and right-text buttons itself; onClick acts only on
		// ids it lists, and every other id falls through to default.
		titleBar.setLeftButtonClickListener(this);
		titleBar.setRightButtonClickListener(this);
		titleBar.setRightTextButtonClickListener(this);
		deleteIcon.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		voicePlayer.setOnClickListener(this);
		voicePlayer
				.setOnCompletionListener(new RecordPlaybackCompleteListener(this));
		// Recording results arrive through ExtendRecordCompleteListener, which is handed this
		// activity.
		voiceRecorder
				.setOnRecordCompleteListener(new ExtendRecordCompleteListener(
						this));
	}

}
