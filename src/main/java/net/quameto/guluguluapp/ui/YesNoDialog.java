/*
 * Two-button dialog built from a fixed layout and sized to three quarters of the screen width. The
 * yes button starts out wired to a YesNoClickListener that reads yesListener on every click, so
 * setYesListener can change the action later. setYesButton replaces that wiring instead. The back
 * key can be blocked through setBlockBackKey.
 */
package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class YesNoDialog extends Dialog {
	private TextView contentText;
	private boolean blockBackKey;
	private TextView noButton;
	private DisplayMetrics metrics;
	private TextView yesButton;
	View.OnClickListener yesListener;

	public YesNoDialog(Context context) {
		super(context, R.style.common_dialog);
		initViews();
	}

	public YesNoDialog(Context context, int themeResId) {
		super(context, themeResId);
		initViews();
	}

	private void initViews() {
		metrics = getContext().getResources().getDisplayMetrics();
		setContentView(R.layout.dialog_yes_or_no);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Integer math on the display width; for example, a 1080 px wide display gives an 810 px
		// dialog.
		layoutParams.width = metrics.widthPixels * 3 / 4;
		getWindow().setAttributes(layoutParams);
		contentText = (TextView)findViewById(R.id.txt_dialog_content);
		yesButton = (TextView)findViewById(R.id.txt_dialog_yes);
		noButton = (TextView)findViewById(R.id.txt_dialog_no);
		yesButton.setOnClickListener(new YesNoClickListener(this));
	}

	public TextView getYesButton() {
		return yesButton;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When blocked, back is consumed and the dialog stays.
		if (blockBackKey && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void setBlockBackKey(boolean block) {
		blockBackKey = block;
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	/**
	 * The no button has no click listener until this method is called.
	 */
	public void setNoButton(String content, View.OnClickListener listener) {
		noButton.setText(content);
		noButton.setOnClickListener(listener);
	}

	/**
	 * Replaces the YesNoClickListener, so a listener passed to setYesListener is no longer called
	 * after this.
	 */
	public void setYesButton(String content, View.OnClickListener listener) {
		yesButton.setText(content);
		yesButton.setOnClickListener(listener);
	}

	public void setYesListener(View.OnClickListener listener) {
		yesListener = listener;
	}

	public void setYesText(String content) {
		yesButton.setText(content);
	}

	public void hideNoButton() {
		// The divider view is hidden together with the no button.
		noButton.setVisibility(View.GONE);
		(findViewById(R.id.txt_dialog_line)).setVisibility(View.GONE);
	}
}
