package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import net.quameto.guluguluapp.ui.extensilelistView.HeaderLayout;
import net.quameto.guluguluapp.util.DebugLogcat;

public class MyExtensileRefreshListView extends PullToZoomListViewEx {
	/**
	 * offsetY is the header pull distance and rests at 1, never 0; values above 1 mean the header
	 * is pulled.
	 */
	private int canPullFromEnd = 1;
	private int offsetY = 1;
	private boolean isRefreshing;
	private XListView.OnRefreshListener2 refreshListener;
	private HeaderLayout headerLayout;

	private void refreshComplete() {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("XHeaderView", "refreshComplete : " + this.offsetY + "   " + ((XListView) getRootView()).getCurrentMode());
		}
		this.isRefreshing = false;

		// A start-mode pull releases the custom header instead of calling onRefreshComplete().
		if (this.offsetY > 1) {
			if (((XListView) getRootView()).getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				if (this.headerLayout != null) {
					this.headerLayout.restoreHeight();
				}
			} else {
				this.onRefreshComplete();
			}
		} else {
			this.onRefreshComplete();
		}

		if (this.headerLayout != null) {
			this.headerLayout.stopRefresh();
		}
		this.offsetY = 1;
	}

	@Override
	public void addExtensileView(View extensileView) {
		super.addExtensileView(extensileView);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. When the header is pulled, the event is
		// consumed here and refresh fires only beyond 50 px.
		if ((this.offsetY > 1) && (this.headerLayout != null) && ((ev.getAction() == 1) || (ev.getAction() == 3)) && (!this.isRefreshing)) {
			this.headerLayout.restoreHeight();
			handled = true;
			getRootView().dispatchTouchEvent(ev);
			if ((this.offsetY > 50) && (this.refreshListener != null)) {
				this.refreshListener.onPullDownToRefresh();
			}
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		return handled;
	}

	public int isCanPullFromEnd() {
		return this.canPullFromEnd;
	}

	@Override
	public boolean isOnRefreshing() {
		return this.isRefreshing;
	}

	@Override
	public void scrollTo(int x, int y) {
		// While refreshing, all scrolling is ignored. A y of zero or less becomes the pull
		// distance, so y=-80 gives offsetY 80.
		if (!this.isRefreshing) {
			if (y > 0) {
				super.scrollTo(x, y);
			} else if ((this.headerLayout != null) && (!this.isRefreshing)) {
				this.offsetY = (-y);
				this.headerLayout.setHeight(this.offsetY);
				if (this.offsetY == 0) {
					this.offsetY = 1;
				}
			}

		}

	}

	public void setCanPullFromEnd(int canPull) {
		this.canPullFromEnd = canPull;
	}

	public void setLoadingHeaderView(View headerView) {
		if (this.headerLayout == null) {
			this.headerLayout = new HeaderLayout(getContext());
		}
		this.headerLayout.addHeaderContent(headerView);
		addLoadingHeaderView(this.headerLayout);
	}

	public void setOnMyRefreshListener(XListView.OnRefreshListener2 refreshListener) {
		((XListView) getRootView()).setXListViewListener(refreshListener);
		this.refreshListener = refreshListener;
	}

	public void setOnRefreshing(PullToRefreshBase.Mode mode) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("PullToZoomListViewEx", "setOnRefreshing : " + this.mHeaderView.getHeight() + "  " + this.mHeaderContainer.getHeight());
		}

		this.isRefreshing = true;
		// In PULL_FROM_START mode the header layout shows the refresh; other modes use
		// setRefreshing().
		if ((this.offsetY > 0) && (mode == PullToRefreshBase.Mode.PULL_FROM_START)) {
			if (this.headerLayout != null) {
				this.headerLayout.startRefresh();
			}
		} else {
			setRefreshing();
		}
	}

	@Override
	public void setRefreshComplete() {
		// The base class finishes first, then the pull state is reset to rest.
		super.setRefreshComplete();
		refreshComplete();
	}

	@Override
	public void setRefreshComplete(int delay) {
		super.setRefreshComplete(delay);
		refreshComplete();
	}

	public MyExtensileRefreshListView(Context context) {
		super(context);
		this.canPullFromEnd = 1;
	}
	
	public MyExtensileRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
