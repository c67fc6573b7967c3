/*
 * Shows a toast-like message by adding a view straight to the WindowManager with toast window
 * settings that are neither focusable nor touchable. show() attaches the view and posts a
 * ToastHideTask that calls removeToast after 2500 ms. The view is built once in the constructor;
 * setText and setPosition change its text and placement, and a new position applies from the next
 * show. container holds the view that is currently attached, or null, so removeToast and
 * updateWindow know what is on screen.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

/**
 * 弹出式提示框
 */
public class PopupToast {
	/**
	 * Created with the constructing thread's Looper, so a PopupToast must be built on a thread
	 * that has one, normally the main thread.
	 */
	private final Handler handler = new Handler();
	private final WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	// toast window对应的view
	private View toastView, container;
	private int gravity;
	// 内容文字
	private TextView textView;
	private float horizontalMargin;
	private float verticalMargin;
	// 偏移量
	private int offsetX, offsetY;

	private final Runnable hideRunnable = new ToastHideTask(this);

	// 创建提示框
	public PopupToast(Context context) {
		layoutParams = new WindowManager.LayoutParams();
		gravity = Gravity.CENTER;
		initViews(context);
	}

	/** 初始化view */
	private void initViews(Context context) {
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.windowAnimations = android.R.style.Animation_Toast;
		layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		layoutParams.setTitle("Toast");
		// The application context's WindowManager is used, so the window does not depend on the
		// passed Context staying alive.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		LinearLayout linearLayout = new LinearLayout(context);
		textView = new TextView(context);
		textView.setTextColor(0xFFFFFFFF);
		textView.setGravity(Gravity.CENTER);
		// 提示框文字大小15dp
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtils.dpToPxFloat(15));

		int horizontalPadding = ScreenUtils.dpToPx(10);

		linearLayout.setBackgroundResource(R.drawable.bg_toast);
		linearLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);

		android.widget.LinearLayout.LayoutParams valueViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setMinimumHeight(ScreenUtils.dpToPx(40));
		linearLayout.addView(textView, valueViewLayoutParams);

		toastView = linearLayout;
	}

	private void updateWindow() {

		// 不同时才重置
		if (container != toastView) {
			removeToast();
			container = toastView;
			final int gravity = this.gravity;
			layoutParams.gravity = gravity;
			// Fill gravities need a weight of 1 so the window stretches along that axis.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
					== Gravity.FILL_HORIZONTAL)
				layoutParams.horizontalWeight = 1.0f;
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK)
					== Gravity.FILL_VERTICAL)
				layoutParams.verticalWeight = 1.0f;
			layoutParams.x = offsetX;
			layoutParams.y = offsetY;
			layoutParams.verticalMargin = verticalMargin;
			layoutParams.horizontalMargin = horizontalMargin;
			// Removing first covers a view that is still attached; failures from either call are
			// ignored, so show never throws from here.
			try {
				windowManager.removeView(container);
			} catch (Exception ignore) {
			}
			try {
				windowManager.addView(container, layoutParams);
			} catch (Exception ignore) {
			}
		}
	}

	final void removeToast() {
		if (container != null) {
			try {
				windowManager.removeView(container);
			} catch (Exception ignore) {
			}
			// Cleared even if removeView threw, so a later call does not try to remove the view
			// again.
			container = null;
		}
	}

	public void show() {
		removeToast();
		updateWindow();
		// Removal is scheduled 2500 ms after the view is added.
		handler.postDelayed(hideRunnable, 2500);
	}

	public void setPosition(int gravity, int offsetX, int offsetY) {
		this.gravity = gravity;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void setText(String value) {
		textView.setText(value);
	}

	
}
