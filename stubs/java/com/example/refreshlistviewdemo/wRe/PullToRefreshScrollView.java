// Small working replacement for the pull-to-refresh library's ScrollView variant
// (com.example.refreshlistviewdemo.wRe.PullToRefreshScrollView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		// No child counts as at the end here; the library returns false.
		View child = mRefreshableView.getChildAt(0);
		return child == null || mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
	}
}
