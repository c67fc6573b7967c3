/*
 * Dialog base shared by the picker dialogs: it applies the common dialog style, stores the confirm
 * and cancel click listeners that subclasses call from their own click handling, and offers a
 * helper that spreads the window across the screen width at the bottom with the dialog animation.
 */
package net.quameto.guluguluapp.ui.areaOrDatePicker;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.quameto.guluguluapp.R;

public class BaseDialog extends Dialog {

	protected android.view.View.OnClickListener negativeListener;
	protected android.view.View.OnClickListener positiveListener;

	public BaseDialog(Context context) {
		super(context, R.style.common_dialog);
	}

	public void setGravity(int gravity) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = gravity;
	}

	public void setPositiveListener(View.OnClickListener listener) {
		this.positiveListener = listener;
	}

	public void setNegativeListener(View.OnClickListener listener) {
		this.negativeListener = listener;
	}

	/**
	 * Reads the display width in pixels and writes it back with bottom gravity through
	 * setAttributes, so the new size and position apply to the live window.
	 */
	protected void applyWindowLayout() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = dm.widthPixels;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.dialog_anim);
	}
}
