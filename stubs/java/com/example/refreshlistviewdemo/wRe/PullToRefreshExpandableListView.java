// Small working replacement for the pull-to-refresh library's ExpandableListView variant
// (com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshExpandableListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// This stub uses a plain ExpandableListView, while the library uses an overscroll-aware
		// subclass on newer Android versions.
		return new ExpandableListView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				super.setEmptyView(emptyView);
				attachEmptyView(emptyView);
			}
		};
	}
}
