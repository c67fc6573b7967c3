// Small working replacement for the pull-to-zoom list (com.telrara.pulltorefresh.widget.PullToZoomListViewEx),
// written from its callers: a PullToZoomBase whose root is an XListView (subclasses may return
// another ListView from createRootView) with the zoom header as its first list header.
package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToZoomListViewEx extends PullToZoomBase<ListView> {

	public PullToZoomListViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mRootView.addHeaderView(mHeaderContainer, null, false);
	}

	@Override
	protected ListView createRootView(Context context, AttributeSet attrs) {
		return new XListView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (mRootView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = mRootView.getChildAt(0);
		return first == null || first.getTop() >= mRootView.getPaddingTop();
	}
}
