/*
 * Builds in code a vertical stack of three rows: four time labels, a horizontal progress bar out
 * of 100, and the four fixed step names. Each label and each name gets an equal-weight column, so
 * a time sits straight above its step name. Callers fill the times through the four setTop...Text
 * setters and move the bar with setStateProgress.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state panel of an event: the times of its four steps (created, sign-up end, start, end)
 * over a bar showing how far the event has got (0 to 100).
 */
public class HuodongStateLayout extends LinearLayout {

	/**
	 * Its length sets how many columns both rows get. Its order is the order the setters use, so
	 * setTopOneText fills the column of the first name.
	 */
	private static final String[] STEP_NAMES = { "创建", "报名截止", "活动开始", "活动结束" };

	private final TextView[] topTexts = new TextView[STEP_NAMES.length];

	private ProgressBar progressBar;

	public HuodongStateLayout(Context context) {
		super(context);
		init(context);
	}

	public HuodongStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LinearLayout topRow = new LinearLayout(context);
		LinearLayout nameRow = new LinearLayout(context);
		for (int i = 0; i < STEP_NAMES.length; i++) {
			topTexts[i] = createText(context);
			// This overrides the single line that createText set, so a long time string wraps
			// inside its quarter of the width instead of being cut off.
			topTexts[i].setSingleLine(false);
			// Width 0 with weight 1 splits the row into equal columns, whatever the text lengths
			// are.
			topRow.addView(topTexts[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			TextView name = createText(context);
			name.setText(STEP_NAMES[i]);
			nameRow.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// The add order fixes the vertical order: times on top, the bar in the middle, names
		// below.
		addView(topRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(nameRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createText(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine(true);
		return text;
	}

	public void setTopOneText(String text) {
		topTexts[0].setText(text);
	}

	public void setTopTwoText(String text) {
		topTexts[1].setText(text);
	}

	public void setTopThreeText(String text) {
		topTexts[2].setText(text);
	}

	public void setTopFourText(String text) {
		topTexts[3].setText(text);
	}

	/** How far the event has got, 0 to 100. */
	public void setStateProgress(int progress) {
		// ProgressBar clamps values outside 0 to 100, so passing 120 shows a full bar.
		progressBar.setProgress(progress);
	}
}
