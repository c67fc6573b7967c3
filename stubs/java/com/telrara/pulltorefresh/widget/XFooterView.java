// Small working replacement for the pull-to-refresh list's footer
// (com.telrara.pulltorefresh.widget.XFooterView), written from its callers and its subclass
// HomeXFooterView: a BaseLoadingLayout whose container holds the arrow, hint text and progress
// bar. XListView uses it as its load-more footer.
package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class XFooterView extends BaseLoadingLayout {

	public XFooterView(Context context) {
		super(context);
	}

	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void createContainer() {
		this.mContainer = buildContainer(getContext(), android.R.drawable.arrow_up_float);
	}

	/** Shows the normal footer: arrow and hint, no progress. */
	public void showArrowImage() {
		mArrowImageView.setVisibility(View.VISIBLE);
		mHintTextView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/** The list has no more items: the loading content is hidden. */
	public void showEndLine() {
		mArrowImageView.clearAnimation();
		mArrowImageView.setVisibility(View.GONE);
		mHintTextView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	/** The container BaseLoadingLayout expects: views with the ids arrow, hint_text and progressbar. */
	static LinearLayout buildContainer(Context context, int arrowResId) {
		int icon = (int) (30 * context.getResources().getDisplayMetrics().density);
		LinearLayout container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);

		FrameLayout iconBox = new FrameLayout(context);
		ImageView arrow = new ImageView(context);
		arrow.setId(R.id.arrow);
		arrow.setImageResource(arrowResId);
		iconBox.addView(arrow, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
		ProgressBar progress = new ProgressBar(context);
		progress.setId(R.id.progressbar);
		progress.setIndeterminate(true);
		progress.setVisibility(View.INVISIBLE);
		iconBox.addView(progress, new FrameLayout.LayoutParams(icon, icon, Gravity.CENTER));
		container.addView(iconBox, new LinearLayout.LayoutParams(icon, icon));

		TextView hint = new TextView(context);
		hint.setId(R.id.hint_text);
		hint.setPadding(icon / 3, 0, 0, 0);
		hint.setText(R.string.pull_to_refresh_pull_label);
		container.addView(hint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return container;
	}
}
