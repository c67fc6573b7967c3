// Small working replacement for the pull-to-refresh library's ListView variant
// (com.example.refreshlistviewdemo.wRe.RefreshListView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class RefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public RefreshListView(Context context) {
		super(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public RefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// A plain ListView here; the library uses an overscroll-aware subclass on newer Android
		// versions.
		ListView list = new ListView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				super.setEmptyView(emptyView);
				attachEmptyView(emptyView);
			}
		};
		// As in the library's list variant, its loading frame is the list's first (unselectable) header,
		// so item positions count it; the app's item listeners subtract it.
		list.addHeaderView(new FrameLayout(context), null, false);
		return list;
	}
}
