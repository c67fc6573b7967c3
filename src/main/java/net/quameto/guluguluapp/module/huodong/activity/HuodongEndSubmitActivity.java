/*
 * Collects a written reason for either ending an activity (type 0) or reporting it (type 1) and
 * sends it to the server. findView binds the views that setListener and bindData then use, so it
 * has to run before them. bindData swaps in the report texts and opens the keyboard. A submit
 * click calls submitReason, which checks the length of the reason. Ending asks for confirmation in
 * a reusable YesNoDialog, while reporting sends the request at once. Server replies go to the two
 * handler fields, each built with this activity.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.faceview.FaceEditText;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class HuodongEndSubmitActivity extends BaseActivity implements
		OnClickListener {
	private Titlebar titleBar;
	private FaceEditText reasonInput;
	TextView centralityText;
	private Button submitButton;
	/**
	 * 1是举报活动页面,0是结束活动页面
	 */
	private int type = 0;
	/**
	 * Hard cap on typed characters, enforced by the LengthFilter added in initEditText; it is
	 * separate from the 15 to 60 check in submitReason, which uses textLength instead.
	 */
	private final int maxLength = 120;
	private TextView hintText;
	String huodongId;
	/**
	 * Never assigned in this class itself; submitReason reads it as a length and halves it before
	 * checking.
	 */
	int textLength = 0;
	String reason;
	/**
	 * Parsed from user preferences; only 1 and 2 pick an event code.
	 */
	private int circleType = 0;
	/**
	 * Taken from the intent extras; 0 or 1 selects which event-code pair trackEvent uses.
	 */
	private int isManageHuodong = 0;

	private void initEditText() {
		// The filter is added before the cursor is moved; setSelection uses the current text
		// length, so the cursor lands at the end of any existing text.
		reasonInput.addFilter(new InputFilter.LengthFilter(maxLength));
		reasonInput.setSelection(reasonInput.getText().toString().length());
		ViewUtil.showKeyboard(reasonInput);
	}

	/**
	 * Sets at most one event code from the two flags. isManageHuodong 0 picks the A023 codes and 1
	 * the A016 codes, and circleType 1 or 2 picks the gzq or srq variant. Any other combination,
	 * such as circleType 0 or isManageHuodong 2, leaves the event code unchanged.
	 */
	private void trackEvent(int circleType, int isManageHuodong) {
		switch (isManageHuodong) {
		case 0:
			if (circleType > 0) {
				if (circleType == 1) {
					setEventCode(EventCodes.gzqGlqzA023);
				} else if (circleType == 2) {
					setEventCode(EventCodes.srqGlqzA023);
				}
			}
			break;
		case 1:
			if (circleType > 0) {
				if (circleType == 1) {
					setEventCode(EventCodes.gzqZzhdA016);
				} else if (circleType == 2) {
					setEventCode(EventCodes.srqZzhdA016);
				}
			}
			break;
		}
	}

	private void showStopDialog() {
		// The dialog is built once and reused, so repeated submits only reset its text and show it
		// again instead of creating new dialogs.
		if (dialog == null) {
			dialog = new YesNoDialog(getContext());
			dialog.setNoButton("取消", new DismissDialogClickListener(this));
			dialog.setYesButton("确认", new DismissAndSubmitClickListener(this));
		}
		dialog.setContent("是否要终止本次活动？");
		dialog.show();
	}

	YesNoDialog dialog;

	public void submitReason(int judge) {
		reason = reasonInput.getText().toString();
		// The checked length is half of textLength, using integer division. For example,
		// textLength 31 gives 15, which passes, while 29 gives 14 and shows the too-short message.
		// Anything above 60 after halving, meaning textLength 122 or more, is too long.
		int reasonLength = textLength / 2;
		if (judge == 0) {// 选择终止活动原因
			// The empty check comes first, so an empty reason gets its own message even though it
			// would also fail the minimum.
			if ("".equals(reason)) {
				ToastUtil.showToast(R.string.input_reasons_of_termination_activity);
			} else if (reasonLength < 15) {
				ToastUtil.showToast(R.string.end_huodong_reason_min);
			} else if (reasonLength > 60) {
				ToastUtil.showToast(R.string.end_reason_huodong_max);
			} else {
				showStopDialog();
			}
		} else if (judge == 1) {// 选择举报活动原因
			if ("".equals(reason)) {
				ToastUtil.showToast(R.string.jubao_huodong_reason);
			} else if (reasonLength < 15) {
				ToastUtil.showToast(R.string.jubao_huodong_reason_min);
			} else if (reasonLength > 60) {
				ToastUtil.showToast(R.string.jubao_hudong_reason_max);
			} else {
				// Reporting skips the confirmation dialog and the loading indicator that ending an
				// activity uses.
				requestReportHuodong(huodongId, reason);
			}
		}
	}

	public void requestStopHuodong(String objectId, String reason) {
		LoadingDialog.showLoading(getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", objectId);
		params.put("stopReason", reason);
		YoYoClient.startRequestHadId(ApiConfig.stopActivity(), params,
				stopHandler);
	}

	public void requestReportHuodong(String activityId, String reason) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		params.put("reportreason", reason);
		YoYoClient.startRequestHadId(ApiConfig.reportActivity(), params,
				reportHandler);
	}

	private ResponeHandler<Response> stopHandler = new EndSubmitResultHandler(this);

	private ResponeHandler<Response> reportHandler = new EndSubmitTipHandler(
			this);

	@Override
	protected void bindData() {
		super.bindData();
		// Integer.parseInt throws if the stored value is not a number; when nothing is stored, the
		// earlier value stays.
		if (AppPrefs.getUserString("circleType") != null)
			circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
		if (1 == type) {// 举报活动页面
			titleBar.setTitle(getString(R.string.report_huodong));
			reasonInput.setHint("说一说举报活动的理由。。。");
			submitButton.setText("举报活动");
			hintText.setVisibility(View.GONE);
		} else {// 终止活动页面
			titleBar.setTitle(getString(R.string.stop_huodong));
		}
			// Runs for both page types, so the keyboard opens on either.
			initEditText();
	}

	@Override
	protected void findView() {
		super.findView();
		titleBar = (Titlebar) findViewById(R.id.end_huodong_titlebar);
		reasonInput = (FaceEditText) findViewById(R.id.end_huodong_edittext);
		centralityText = (TextView) findViewById(R.id.end_huodong_centrality);
		submitButton = (Button) findViewById(R.id.end_huodong_btn);
		hintText = (TextView) findViewById(R.id.end_huodong_hint_text);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle extras = intent.getExtras();
		if (extras!=null) {
			huodongId = extras.getString("huodongId");
			type = extras.getInt("type");
			isManageHuodong = extras.getInt("isManageHuodong");
		}
		// Event tracking and the preference write happen only on the end-activity page.
		if (type==0) {
			if (AppPrefs.getUserString("circleType") != null)
				circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
			// When preferences hold no positive type, the intent extra is used, with a default of
			// 0, and written back. So a 0 is stored when the extra is missing.
			if (circleType<=0) {
				circleType = intent.getIntExtra(
						CircleConstants.circleTypeKey, 0);
				AppPrefs.setUserString("circleType", circleType + "");
			}
			trackEvent(circleType,isManageHuodong);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The keyboard is hidden before the activity closes.
		case 14:// Titlebar 的左按钮
			// 收键盘
			ViewUtil.hideSoftInput(reasonInput);
			finish();
			break;
		case R.id.end_huodong_btn:
			// 收键盘
			ViewUtil.hideSoftInput(reasonInput);
			// type doubles as the judge argument, so 0 runs the end checks and 1 runs the report
			// checks.
			submitReason(type);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_end_yoyo);
	}

	@Override
	protected void onDestroy() {
		// 收键盘
		ViewUtil.hideSoftInput(reasonInput);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// 收键盘
		ViewUtil.hideSoftInput(reasonInput);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// 收键盘
		ViewUtil.hideSoftInput(reasonInput);
		super.onStop();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBar.setLeftButtonClickListener(this);
		submitButton.setOnClickListener(this);
		reasonInput.addTextChangedListener(new DescriptionLengthWatcher(this));
	}

}
