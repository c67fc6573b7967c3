/*
 * Shows a centred, 120 dp, transparent modal dialog with a spinning image as a loading hint, held
 * in one static instance. showHint creates the dialog if none exists, shows it and starts the
 * spin. dismissHint stops the spin and closes it. Every dismissal clears the static state, so the
 * next showHint builds a fresh dialog with the caller's context.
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

public class LoadingHint extends Dialog {
    public Animation animation;

    static LoadingHint instance = null;
    private ImageView progressView;
    DialogInterface.OnDismissListener dismissListener;
    public static boolean shown = false;

    private static HintKeyListener keyListener;
    private static boolean backBlocked = false;

    public LoadingHint(Context context) {
        super(context, R.style.common_dialog_transparent_bg);

        this.setContentView(R.layout.loading_hint_yoyo);
        WindowManager.LayoutParams loadingHintLayoutParams = getWindow().getAttributes();
        loadingHintLayoutParams.width = ScreenUtils.dpToPx(120.0F);
        loadingHintLayoutParams.height = ScreenUtils.dpToPx(120.0F);
        loadingHintLayoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(loadingHintLayoutParams);
        this.setCanceledOnTouchOutside(false);

        progressView = (ImageView) findViewById(R.id.loading_hint_progressBar);
        animation = InterestAnimations.createSpinAnimation();
        // Any constructed dialog becomes the shared instance, replacing one already held.
        instance = this;
        // Uses super because this class's own setOnDismissListener only stores the listener in a
        // field without registering it.
        super.setOnDismissListener(new HintDismissListener(this));
    }

    public static LoadingHint getInstance() {
        return instance;
    }

    public static void showHint(Context context) {
        showHint(context, true);
    }

    public static void showHint(Context context, boolean cancelable) {
        try {
            // Set on every call, so a reused instance picks up the latest setting. For example,
            // showHint(ctx, false) makes backBlocked true.
            backBlocked = !cancelable;
            // An existing instance is reused, and the context passed here is then ignored.
            if (instance == null) {
                instance = new LoadingHint(context);
            }
            instance.show();
            shown = true;
            instance.progressView.startAnimation(instance.animation);
        } catch (Exception e) {
            // Any failure while showing drops the static state, so the next call starts from a new
            // dialog.
            reset();
        }
    }

    public static void dismissHint() {
        // Returns early when nothing is visible, so repeated calls are harmless.
        if (instance == null || !instance.isShowing()) {
            return;
        }
        try {
            instance.progressView.clearAnimation();
            instance.dismiss();
        } catch (Exception e) {
            reset();
        }
    }

    private static void reset() {
        instance = null;
        backBlocked = false;
        keyListener = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the state here also covers dismissals not made through dismissHint.
        reset();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyListener != null) {
            // The listener gets every key, including a back press that is then swallowed.
            keyListener.onKeyEvent(keyCode, event);
        }
        // The back key is swallowed while the hint is not cancelable
        if(backBlocked && keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

}
