/*
 * Shows one shared, centred 120 dp loading dialog with a spinning image, through static
 * showLoading and hideLoading calls. The static instance is created lazily and cleared again on
 * dismiss, both by reset() and by LoadingDismissListener. The next showLoading after a dismiss
 * therefore builds a fresh dialog. The blockBackKey flag is set on every showLoading and read in
 * onKeyDown to decide whether the back key is swallowed or left to close the dialog.
 */
package net.quameto.guluguluapp.common.initapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.util.ScreenUtils;

public class LoadingDialog extends Dialog {
	
	/**
	 * True from a successful showLoading until the dialog is dismissed; LoadingDismissListener
	 * sets it back to false.
	 */
	public static boolean loadingVisible = false;
	/**
	 * When set, it receives every key press the dialog gets, before the back-key decision is made;
	 * reset() clears it.
	 */
	private static KeyDownListener keyListener;
	//当为true时表示屏蔽返回键，为false表示返回键消失
	private static boolean blockBackKey = false;
	
	/**
	 * Shared dialog; null whenever none has been created or the last one was dismissed.
	 */
	static LoadingDialog instance;
	
	private ImageView  progressView;
	public Animation loadingAnimation;
	
	/**
	 * Building a dialog also registers it as the shared instance, so a directly constructed one
	 * replaces whatever instance held before.
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.common_dialog_transparent_bg);

		setContentView(R.layout.loading_hint_yoyo);

		// Size and position are applied to the window after the content view is set, giving a
		// fixed 120x120 dp box centred on screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = ScreenUtils.dpToPx(120.0F);
		lp.height = ScreenUtils.dpToPx(120.0F);
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
		
		// Touches outside the box never close it; only the back key or hideLoading can.
		setCanceledOnTouchOutside(false);
		
		progressView =  (ImageView) findViewById(R.id.loading_hint_progressBar);
		loadingAnimation = InterestAnimations.createSpinAnimation();
		
		instance = this;
		// Calls the superclass setter on purpose: this class overrides setOnDismissListener to
		// only store a caller's listener. The internal listener therefore stays installed and
		// forwards to the stored one.
		super.setOnDismissListener(new LoadingDismissListener(this));
	}

	/**
	 * May return null when no dialog is showing or after a dismiss.
	 */
	public static LoadingDialog getInstance() {
		return instance;
	}

	public static void showLoading(Context context) {
		showLoading(context, true);
	}

	/**
	 * @param isBack
	 *            true表示点击手机返回键消失，false表示不发生反应
	 */
	public static void showLoading(Context context, boolean isBack) {
		// Example: showLoading(ctx, false) sets blockBackKey to true, so onKeyDown swallows
		// KEYCODE_BACK.
		try {
			blockBackKey = !isBack;
			// An existing instance is reused, so the context of a later call is ignored until the
			// dialog is dismissed.
			if (instance == null) {
				instance = new LoadingDialog(context);
			}
			instance.show();
			loadingVisible = true;
			
			// The animation is started after show() so the image view is attached when it begins
			// spinning.
			instance.progressView.startAnimation(instance.loadingAnimation);
		} catch (Exception e) {
			// Any failure while creating or showing clears the static state, so the next call
			// starts from scratch.
			reset();
		}
	}

	public static void hideLoading() {
		// Does nothing when no dialog exists or it is already hidden, so repeated calls are
		// harmless.
		if (instance != null && instance.isShowing()) {
			try {
				instance.progressView.clearAnimation();
				instance.dismiss();
			} catch (Exception e) {
				reset();
			}
		}
	}

	/**
	 * Clears the shared instance, back-key flag and key listener together, so no state outlives
	 * one dialog.
	 */
	private static void reset() {
		instance = null;
		blockBackKey = false;
		keyListener = null;
	}

	/**
	 * Static state is cleared on every dismiss path, including dismisses not made through
	 * hideLoading.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		reset();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyListener != null) {
			keyListener.onKey(keyCode, event);
		}
		// Returning true consumes the back key so the dialog stays up; any other key, or back
		// while not blocked, goes to the default Dialog handling.
		return (blockBackKey && keyCode == KeyEvent.KEYCODE_BACK) ? true
				: super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Caller's listener, invoked by LoadingDismissListener after the static state has been
	 * cleared.
	 */
	DialogInterface.OnDismissListener dismissListener;

	/**
	 * Only stores the listener rather than installing it, so the internal dismiss handling set in
	 * the constructor is never replaced.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}
}
