/*
 * Shows the success screen after identity verification and marks the in-memory current user as an
 * identified member. getIntentData reads the "data" extra, and bindData shows it below the user's
 * nickname. The title bar's left button and the back key both bring MemberIntroduceActivity
 * forward instead of simply finishing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

public class StatusAttestationSuccessActivity extends BaseActivity implements View.OnClickListener {
	private Titlebar titlebar;
	private TextView successText;
	/**
	 * Set from the intent in getIntentData. bindData reads it, so the extra must already be loaded
	 * when bindData runs.
	 */
	private String data;
	private UserItem currentUser;

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.status_attestation));
		currentUser = XmppUtils.getCurrentUser();
		// Changes the object returned by XmppUtils.getCurrentUser; nothing here sends the change
		// to the server.
		currentUser.setMemberGrade(MemberGrade.IdentifyMember);
		currentUser.setIsIdentified(true);
		// A nickname "A" and data "B" give "A", then a line break, three tabs and "B".
		data = currentUser.getNickname() + "\n\t\t\t" + data;
		successText.setText(data);
	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar_status_attestation_succeed);
		successText = (TextView) findViewById(R.id.senior_succeed);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			data = extras.getString("data");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14: // 标题栏左按钮
			Intent intent = new Intent(this, MemberIntroduceActivity.class);
			// With SINGLE_TOP and CLEAR_TOP, activities above an existing MemberIntroduceActivity
			// in the task are removed, and that instance receives the intent through onNewIntent
			// instead of being recreated.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_status_attestation_succeed_yoyo);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key's down event is consumed. Returning true stops the default back
		// handling, so this path does not just finish the screen; other keys go to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			Intent intent = new Intent(this, MemberIntroduceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setLeftButtonClickListener(this);
	}
}
