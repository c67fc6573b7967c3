/*
 * Shows an activity's introduction, with emoji rendered, and its expected number of participants,
 * both taken from the intent. getIntentData reads the two extras, findView binds the views and
 * sets the event code from the stored circleType, and bindData fills the views in.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.faceview.EmojiSpanHelper;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.EventCodes;

public class HuodongIntroActivity extends BaseActivity {
	private Titlebar titleBar;
	private TextView introText;
	private TextView memberCountText;
	private String intro;
	private int memberCount;
	private int circleType = 0;

	@Override
	protected void bindData() {
		// A member count of 0, which is also the default when the extra is missing, shows the
		// no-limit label instead of a number.
		memberCountText.setText("预计人数："
				+ (memberCount == 0 ? "不限" : memberCount + "人"));
		// A null or empty intro hides the text view entirely.
		if (TextUtils.isEmpty(intro)) {
			introText.setVisibility(View.GONE);
		} else {
			CharSequence spannable = EmojiSpanHelper.buildSpannable(this, intro);
			introText.setText(spannable);
		}
	}

	@Override
	protected void findView() {
		if (AppPrefs.getUserString("circleType") != null)
			circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
		if (circleType > 0) {
			if (circleType == 1) {
				setEventCode(EventCodes.gzqHdA022);
			} else if (circleType == 2) {
				setEventCode(EventCodes.srqHdA022);
			}
		}
		titleBar = (Titlebar) findViewById(R.id.title_bar);
		titleBar.setTitle("活动简介");
		titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
		introText = (TextView) findViewById(R.id.huodong_intro);
		memberCountText = (TextView) findViewById(R.id.member_count);

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		intro = intent.getStringExtra("huodong_intro");
		memberCount = intent.getIntExtra("member_count", 0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_intro_yoyo);
	}

	@Override
	protected void setListener() {
		// The back button uses its own listener object, which is given this activity.
		titleBar.setLeftButtonClickListener(new IntroBackClickListener(this));
	}
}
