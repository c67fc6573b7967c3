/*
 * Shows the circle rules image in one of two modes. Mode 1 gets its own title, a consent button
 * handled by ApplyRuleClickListener and a different event code. In mode 1, leaving the screen,
 * whether by the title-bar button or the back key, hands isShow and circleId back to the caller.
 * bindData hides the scroll and status sections of the shared layout and shows only the rules
 * views.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.EventCodes;

/**
 * 圈子版规
 */
public class CircleConservatorApplyForRuleActivity extends BaseActivity implements OnClickListener {
	private Titlebar titlebar;
	private RelativeLayout statusLayout;
	private View scrollView;
	private ImageView guizeIcon;
	private View guizeScroll;
	/**
	 * Set by getIntentData from the mere presence of extras, not from their content: an intent
	 * carrying any extra gives mode 1.
	 */
	private int mode = 0; // 0 管理员查看  1求职者申请时
	int isShow;
	private String circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_status_attestation_condition_yoyo);
	}

	@Override
	protected void bindData() {
		super.bindData();
		if(mode == 1){ //求职者申请中
			titlebar.setTitle(getString(R.string.apply_guize));
		} else {
			titlebar.setTitle(getString(R.string.circle_manage_jianxi_guize));
		}
		scrollView.setVisibility(View.GONE);
		statusLayout.setVisibility(View.GONE);
		guizeIcon.setVisibility(View.VISIBLE);
		// Any Throwable from setting the drawable is swallowed, so the rest of bindData still
		// runs.
		try {
			guizeIcon.setBackgroundResource(R.drawable.quanzi_guize);
		} catch (Throwable t) {

		}

		guizeScroll.setVisibility(View.VISIBLE);
		reportEvent();
	}

	private void reportEvent() {
		if(mode == 0){
			setEventCode(EventCodes.gzqGlqzA070);
		}else{
			setEventCode(EventCodes.dqzQzzmA032);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		statusLayout = (RelativeLayout) this.findViewById(R.id.status_attestation_condition_layout);
		titlebar = (Titlebar) this.findViewById(R.id.titlebar_status_attestation);
		scrollView = this.findViewById(R.id.setting_scrollView);
		guizeIcon = (ImageView) this.findViewById(R.id.circle_guize_icon);
		guizeScroll = this.findViewById(R.id.setting_guize_sc);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mode = 1;
			// getInt gives 0 when the key is missing.
			isShow = bundle.getInt("isShow");
			circleId = bundle.getString("circleId");
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
		if(mode == 1){
			titlebar.setRightTextButton(getString(R.string.consent) , new ApplyRuleClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14: // the title bar's left button
			if (mode == 1) {
				finishWithResult();
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses RESULT_CANCELED. CircleConservatorRecruitActivity's onActivityResult reads isShow and
	 * circleId from any non-null intent without checking the result code.
	 */
	final void finishWithResult() {
		Intent i = new Intent();
		i.putExtra("isShow", isShow);
		i.putExtra("circleId", circleId);
		setResult(Activity.RESULT_CANCELED, i);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both modes by returning true; all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.mode == 1) {
				finishWithResult();
			}else{
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
