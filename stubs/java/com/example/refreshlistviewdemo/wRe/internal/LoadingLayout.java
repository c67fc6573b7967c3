// Small working replacement for the pull-to-refresh library's loading layout
// (com.example.refreshlistviewdemo.wRe.internal.LoadingLayout), written from its callers: the
// header or footer shown while a PullToRefreshBase is pulled. Callers look up R.id.fl_inner in it.
package com.example.refreshlistviewdemo.wRe.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import net.quameto.guluguluapp.R;

public class LoadingLayout extends FrameLayout {
	private final PullToRefreshBase.Mode mMode;
	private final int mSize;
	private final ImageView mArrow;
	private final ProgressBar mProgress;
	private final TextView mLabel;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, boolean vertical) {
		super(context);
		mMode = mode;
		mSize = (int) (64 * context.getResources().getDisplayMetrics().density);

		// fl_inner holds the visible content; callers hide it to keep a blank rebound area.
		FrameLayout inner = new FrameLayout(context);
		inner.setId(R.id.fl_inner);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		row.setGravity(Gravity.CENTER);
		inner.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		int icon = mSize / 2;
		FrameLayout iconBox = new FrameLayout(context);
		row.addView(iconBox, new LinearLayout.LayoutParams(icon, icon));
		mArrow = new ImageView(context);
		mArrow.setImageResource(mode == PullToRefreshBase.Mode.PULL_FROM_END
				? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		iconBox.addView(mArrow, new LayoutParams(icon, icon, Gravity.CENTER));
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.INVISIBLE);
		iconBox.addView(mProgress, new LayoutParams(icon, icon, Gravity.CENTER));

		mLabel = new TextView(context);
		mLabel.setPadding(icon / 3, 0, icon / 3, 0);
		row.addView(mLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		reset();
	}

	/** Height (or width, for horizontal pulls) that must be pulled before a release refreshes. */
	public final int getContentSize() {
		// Fixed at 64 dp in this stub; the library returns the measured height, or width for
		// horizontal pulls, of its inner layout, so its pull threshold follows the layout's real
		// size.
		return mSize;
	}

	public final PullToRefreshBase.Mode getMode() {
		return mMode;
	}

	public void pullToRefresh() {
		mArrow.setRotation(0f);
		mLabel.setText(R.string.pull_to_refresh_pull_label);
	}

	public void releaseToRefresh() {
		mArrow.setRotation(180f);
		mLabel.setText(R.string.pull_to_refresh_release_label);
	}

	public void refreshing() {
		mArrow.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mLabel.setText(R.string.pull_to_refresh_refreshing_label);
	}

	public void reset() {
		mProgress.setVisibility(View.INVISIBLE);
		mArrow.setVisibility(View.VISIBLE);
		pullToRefresh();
	}
}
