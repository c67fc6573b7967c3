// Small working replacement for the pull-to-refresh library's GridView variant
// (com.example.refreshlistviewdemo.wRe.PullToRefreshGridView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain GridView here; the library uses an overscroll-aware subclass on newer Android
		// versions.
		return new GridView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				super.setEmptyView(emptyView);
				attachEmptyView(emptyView);
			}
		};
	}
}
