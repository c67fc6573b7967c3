/*
 * Lays out an icon view and a single-line text view side by side, centres them in the row, and
 * makes the whole row clickable so it acts as one button. setIconAndText fills both views,
 * setSpacing moves the label away from the icon, and getText reads the label back.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button showing an icon followed by a label, both centred, with a settable gap between them.
 */
public class IconTextButton extends LinearLayout {

	private ImageView iconView;

	private TextView textView;

	public IconTextButton(Context context) {
		super(context);
		init(context);
	}

	public IconTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		iconView = new ImageView(context);
		addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView = new TextView(context);
		textView.setSingleLine(true);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setIconAndText(int iconResId, String text) {
		iconView.setImageResource(iconResId);
		textView.setText(text);
	}

	/** The gap in pixels between the icon and the label. */
	public void setSpacing(int spacing) {
		// The cast holds because init added the label with LinearLayout params. Setting the
		// changed params again makes the row lay out anew, so a spacing of 8 leaves 8 px between
		// icon and label.
		LayoutParams params = (LayoutParams) textView.getLayoutParams();
		params.leftMargin = spacing;
		textView.setLayoutParams(params);
	}

	public String getText() {
		return textView.getText().toString();
	}
}
