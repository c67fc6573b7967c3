// Small working replacement for the pull-to-refresh library's drag-sort list variant
// (com.example.refreshlistviewdemo.wRe.RefreshDragSortListView), written from its callers.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import com.mobeta.android.dslv.DragSortListView;

public class RefreshDragSortListView extends PullToRefreshAdapterViewBase<DragSortListView> {

	public RefreshDragSortListView(Context context) {
		super(context);
	}

	public RefreshDragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshDragSortListView(Context context, Mode mode) {
		super(context, mode);
	}

	public RefreshDragSortListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected DragSortListView createRefreshableView(Context context, AttributeSet attrs) {
		return new DragSortListView(context, attrs);
	}
}
