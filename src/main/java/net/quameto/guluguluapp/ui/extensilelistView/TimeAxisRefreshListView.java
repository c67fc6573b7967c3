/*
 * A pull-to-zoom list whose root view is a NoHeaderListView and which tracks its own refreshing
 * flag, reported through isOnRefreshing. setOnRefreshing starts a refresh by spinning the supplied
 * loading view for a start pull, or through the base refresh otherwise. setRefreshComplete ends
 * it: the flag is cleared, the list scrolls to the top, and a reset runnable is posted after 2000
 * ms when a loading view is set. The refresh listener is stored and also forwarded to the inner
 * list once that list exists.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.telrara.pulltorefresh.widget.NoHeaderListView;
import com.telrara.pulltorefresh.widget.PullToZoomListViewEx;
import com.telrara.pulltorefresh.widget.XListView;
import com.telrara.pulltorefresh.widget.XListView.OnRefreshListener2;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TimeAxisRefreshListView extends PullToZoomListViewEx {
	private XListView listView;
	boolean refreshing;
	private HeaderLayout headerLayout;
	OnRefreshListener2 refreshListener;


	boolean fromStart;
	Animation loadingAnimation;
	View loadingView;
	int pullOffset;
	int pullThreshold = 50;



	Runnable hideLoadingRunnable = new RefreshResetRunnable(this);



	public TimeAxisRefreshListView(Context context) {
		super(context);
		initView();
	}

	public TimeAxisRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Mode BOTH allows pulling at either end. The spin animation reports to a
		// RefreshAnimationListener and pulls report to a PullZoomListener, both given this view.
		setMode(Mode.BOTH);
		loadingAnimation = InterestAnimations.createSpinAnimation();
		loadingAnimation.setAnimationListener(new RefreshAnimationListener(this));
		setOnPullZoomListener(new PullZoomListener(this));
	}

	final void finishRefreshing() {
		refreshing = false;
		onRefreshComplete();
	}

	public void smoothScrollToY(int y, Runnable runnable){
		smoothScrollToByY(y, runnable);
	}

	@Override
	public void addExtensileView(View view) {
		super.addExtensileView(view);
		// Each added extensile view resets the initial zoom height to the screen's long side.
		setInitZoomViewHeight(ScreenUtils.getLongSide());
	}

	@Override
	protected ListView createRootView(Context context, AttributeSet attrs) {
		this.listView = new NoHeaderListView(context, attrs);
		listView.setCanUpdateHeaderView(false);
		listView.setLoadingViewBackground(R.color.transparent);
		return listView;
	}

	@Override
	public boolean isOnRefreshing() {
		return refreshing;
	}

	public void setLoadingHeaderView(View headerView) {
		// The header is created once and reused; each call adds more content to it and passes it
		// to addLoadingHeaderView again.
		if (headerLayout == null) {
			headerLayout = new HeaderLayout(getContext());
		}

		headerLayout.addHeaderContent(headerView);
		addLoadingHeaderView(headerLayout);
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	public void setOnRefreshListener(XListView.OnRefreshListener2 listener) {
		this.refreshListener = listener;
		// listView is assigned in createRootView; while it is still null the listener is only
		// stored.
		if (listView != null) {
			listView.setXListViewListener(listener);
		}
	}

	public void setOnRefreshing(Mode recordBehaviour) {
		refreshing = true;
		// A start pull needs loadingView to be set, because it is animated without a null check;
		// it also switches the mode to PULL_FROM_START.
		if (recordBehaviour == Mode.PULL_FROM_START) {
			setMode(recordBehaviour);
			fromStart = true;
			loadingView.clearAnimation();
			loadingView.startAnimation(loadingAnimation);
		} else {
			setRefreshing();
		}
	}

	@Override
	public void setRefreshComplete() {
		super.setRefreshComplete();
		// The overload with 3 also clears the refreshing flag through finishRefreshing before the
		// scroll to the top.
		setRefreshComplete(3);
		smoothScrollToTop();

		if (loadingView != null) {
			postDelayed(hideLoadingRunnable, 2000);
		}
	}

	@Override
	public void setRefreshComplete(final int delayMiils) {
		super.setRefreshComplete(delayMiils);
		// Every completion path ends here, so the flag is cleared and the base onRefreshComplete
		// runs after the base delayed handling.
		finishRefreshing();
	}

}
