/*
 * Extends a pull-to-refresh list so that pulling down from the top stretches a custom
 * HeaderLayout, added as a list header, instead of showing the stock refresh header. scrollTo
 * turns the pull offset into extendDistance and passes it to that header. On release,
 * dispatchTouchEvent shrinks the header back and, once the pull passed 50, calls the stored
 * listener's pull-down callback. refreshExtensile and completeExtensileRefresh bracket a refresh
 * through the refreshing flag, which blocks both stretching and the release handling while it is
 * set. setLoadingHeaderView must run before any header work can take effect.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.RefreshListView;

import java.util.List;

public class ExtensileRefreshListView extends RefreshListView {
	private PullToRefreshBase.OnRefreshListener2<ListView> myRefreshListener;
	private HeaderLayout headerLayout;
	/**
	 * 列表距离顶部的距离
	 */
	private int extendDistance = 1;
	/**
	 * 下拉时是否显示正在刷新的进度条
	 */
	private boolean showProgressbar = true;

	/**
	 * 真正处于刷新状态(与刷新动画是否正在播放无关)
	 */
	private boolean refreshing;

	public ExtensileRefreshListView(Context context) {
		super(context);
		setMode(PullToRefreshBase.Mode.BOTH);
	}

	public ExtensileRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(PullToRefreshBase.Mode.BOTH);
	}

	public ExtensileRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		setMode(PullToRefreshBase.Mode.BOTH);

	}

	public ExtensileRefreshListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void refreshExtensile() {
		refreshing = true;

		// Unless the list is in pull-from-end mode, the custom header shows its progress and the
		// base class is put into header refreshing; in pull-from-end mode the base class's normal
		// refresh runs.
		if ((extendDistance > 0)
				&& (getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END)) {
			if (headerLayout != null)
				headerLayout.startRefresh();
			setHeaderRefreshing();
		} else {

			setRefreshing();
		}
	}

	public void addExtensileItem(View view) {
		if (headerLayout != null)
			headerLayout.addExtensileView(view);

	}

	public void completeExtensileRefresh() {
		refreshing = false;

		// A stretched header is animated back and the base state is reset directly; an unstretched
		// one lets the base class complete the refresh normally. The distance then returns to its
		// resting value of 1.
		if (extendDistance > 1) {
			if (headerLayout != null)
				headerLayout.restoreHeight();
			setStateReset();
		} else {
			onRefreshComplete();
		}
		if (headerLayout != null)
			headerLayout.stopRefresh();
		extendDistance = 1;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only an up or cancel event while the header is stretched and no refresh is running is
		// handled here; every other event goes to the base class's pull handling.
		if ((extendDistance > 1) && (headerLayout != null)
				&& ((ev.getAction() == MotionEvent.ACTION_UP || ev
						.getAction() == MotionEvent.ACTION_CANCEL))
				&& !refreshing) {

			headerLayout.restoreHeight();

			// The inner list still receives the release so its own touch sequence ends; the event
			// is then reported as consumed.
			getRefreshableView().dispatchTouchEvent(ev);

			// 触发刷新
			if (extendDistance > 50 && myRefreshListener != null) {
				myRefreshListener.onPullDownToRefresh(this);
			}
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}

	}

	@Override
	public void scrollTo(int x, int y) {
		// While refreshing, scroll requests are dropped entirely, so neither the list offset nor
		// the header stretch changes.
		if (!refreshing) {
			// A positive y (pulling from the end) scrolls normally; zero or negative y stretches
			// the custom header by -y instead of moving the view, so y = -80 gives a stretch of
			// 80.
			if (y > 0)
				super.scrollTo(x, y);
			else if ((headerLayout != null) && !refreshing) {

				extendDistance = -y;
				getHeaderLayout().setVisibility(View.INVISIBLE);// 隐藏原有的刷新头部
				headerLayout.setHeightWithRefresh(extendDistance,
						showProgressbar);
				// A stretch of 0 is stored as 1 so that the resting value stays 1.
				if (extendDistance == 0) {
					extendDistance = 1;
				}
			}

		}
	}

	public void setExtensileViews(List<View> extensileViews) {
		if (headerLayout != null)
			headerLayout.setExtensileViews(extensileViews);

	}

	public void setLoadingHeaderView(View headerView) {
		// Created and added to the inner list on first call only; later calls add more content to
		// the same header.
		if (headerLayout == null) {
			headerLayout = new HeaderLayout(getContext());
			mRefreshableView.addHeaderView(headerLayout, null, true);
		}

		headerLayout.addHeaderContent(headerView);
	}

	/**
	 * The listener is also kept in a field so that dispatchTouchEvent can call its pull-down
	 * callback directly.
	 */
	public void setOnMyRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setOnRefreshListener(listener);
		myRefreshListener = listener;
	}

	public void setShowProgressbar(boolean showProgressbar) {
		this.showProgressbar = showProgressbar;
	}
}
