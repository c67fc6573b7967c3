/*
 * Shows a full-screen dialog with one confirm button that logs the user out. showExitDialog
 * launches it only from an Activity while the user is logged in and no instance is already up. The
 * static dialogShowing flag, set in onCreate and cleared in finish and onDestroy, keeps a second
 * copy from starting. onCreate clears XMPP data before the layout is bound, and findView wires the
 * message and button. The single-top launch flags let a repeat launch update the running instance
 * through onNewIntent.
 */
package net.quameto.guluguluapp.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.LogoutHelper;

public class ExitDialogActivity extends BaseActivity implements View.OnClickListener {
	private static boolean dialogShowing = false;

	public static void showExitDialog(Context context, String content) {
		// All four conditions must hold; any other context, including a non-Activity one, makes
		// this call do nothing.
		if (!dialogShowing && context != null && context instanceof Activity && BaseActivity.isLoginInToAPP) {
			Activity activity = (Activity) context;
			Intent i = new Intent(activity, ExitDialogActivity.class);
			// SINGLE_TOP together with CLEAR_TOP delivers a repeat launch to onNewIntent of an
			// existing instance rather than stacking a second dialog.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("content", content);
			activity.startActivity(i);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void showDialogAgain() {
	}

	@Override
	protected boolean checkLoginState() {
		return false;
	}

	private TextView contentText;
	private TextView yesText;

	View backgroundView;
	View layoutView;

	@Override
	protected void findView() {
		super.findView();

		layoutView = findViewById(R.id.exit_dialog_layout);
		backgroundView = findViewById(R.id.exit_dialog_bg);

		contentText = (TextView) findViewById(R.id.txt_dialog_content);
		yesText = (TextView) findViewById(R.id.txt_dialog_yes);
		// The "no" button and its divider are hidden, so confirm is the only button left.
		findViewById(R.id.txt_dialog_no).setVisibility(View.GONE);
		findViewById(R.id.txt_dialog_line).setVisibility(View.GONE);
		yesText.setOnClickListener(this);

		applyContent(getIntent());

		final View v = findViewById(R.id.exit_dialog_layout);
		// Posting defers ExitAnimationRunner until the view is attached and laid out.
		v.post(new ExitAnimationRunner(this, v));
	}

	private void applyContent(Intent intent) {
		String content = intent.getStringExtra("content");

		// A missing or empty message leaves the text that the layout defines.
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
	}

	@Override
	public void finish() {
		// Cleared before super.finish, so a showExitDialog call made right after finishing is
		// accepted even before onDestroy runs.
		dialogShowing = false;
		super.finish();
		overridePendingTransition(0, 0);
	}

	public static Animation createFadeInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
		anim.setDuration(200);
		anim.setStartOffset(100);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);

		return anim;
	}

	public static Animation createEnterAnimation() {
		// 缩放动画
		AnimationSet scaleSet = new AnimationSet(true);
		ScaleAnimation sanim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sanim.setDuration(200);
		sanim.setFillAfter(true);
		sanim.setFillEnabled(true);

		// 透明动画
		Animation abanim = new AlphaAnimation(0.5f, 1.0f);
		abanim.setDuration(200);
		abanim.setFillAfter(true);
		abanim.setFillEnabled(true);

		scaleSet.addAnimation(sanim);
		scaleSet.addAnimation(abanim);

		return scaleSet;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_dialog_yes:
			LogoutHelper.logout(getContext());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before any other setup, so a showExitDialog call arriving while this instance is
		// being created is rejected.
		dialogShowing = true;
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(R.color.transparent);

		setContentViewWithoutCheck(R.layout.activity_exit_dialog_yoyo);

		XmppUtils.clearData();
	}

	@Override
	protected void onDestroy() {
		dialogShowing = false;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed without calling super, so the dialog cannot be dismissed this way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the message when single-top hands a new launch to the running dialog.
		applyContent(intent);
	}
}
