// Small working replacement for the pull-to-refresh library's list/grid base
// (com.example.refreshlistviewdemo.wRe.PullToRefreshAdapterViewBase), written from its callers:
// a PullToRefreshBase around an AbsListView that may be pulled when scrolled to either end.
package com.example.refreshlistviewdemo.wRe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/** As in the library, an empty view handed to the inner list is laid out in the list's place. */
	void attachEmptyView(View emptyView) {
		// An empty view that already has a parent stays where it is in this stub, whereas the
		// library takes it out of that parent and moves it into its own frame around the list.
		if (emptyView != null && emptyView.getParent() == null) {
			addViewInLayout(emptyView, indexOfChild(mRefreshableView) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
			requestLayout();
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		T view = mRefreshableView;
		if (view.getCount() == 0) {
			return true;
		}
		if (view.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = view.getChildAt(0);
		return first == null || first.getTop() >= view.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		T view = mRefreshableView;
		int count = view.getCount();
		if (count == 0) {
			return true;
		}
		int last = view.getLastVisiblePosition();
		if (last < count - 1) {
			return false;
		}
		View lastChild = view.getChildAt(last - view.getFirstVisiblePosition());
		return lastChild == null || lastChild.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}
}
