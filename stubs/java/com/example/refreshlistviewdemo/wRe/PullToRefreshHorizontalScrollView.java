// Small working replacement for the pull-to-refresh library's HorizontalScrollView variant
// (com.example.refreshlistviewdemo.wRe.PullToRefreshHorizontalScrollView), written from its
// callers: it is pulled sideways.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PullToRefreshHorizontalScrollView extends PullToRefreshBase<HorizontalScrollView> {

	public PullToRefreshHorizontalScrollView(Context context) {
		super(context);
	}

	public PullToRefreshHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshHorizontalScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshHorizontalScrollView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected HorizontalScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new HorizontalScrollView(context, attrs);
	}

	@Override
	protected int getPullOrientation() {
		return HORIZONTAL;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollX() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// With no child this stub counts as at the end, where the library returns false.
		View child = mRefreshableView.getChildAt(0);
		return child == null || mRefreshableView.getScrollX() >= child.getWidth() - mRefreshableView.getWidth();
	}
}
