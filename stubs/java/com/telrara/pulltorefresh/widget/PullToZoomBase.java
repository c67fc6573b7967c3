// Small working replacement for the pull-to-zoom container
// (com.telrara.pulltorefresh.widget.PullToZoomBase), written from its callers and its subclasses
// (TimeAxisRefreshListView, MyExtensileRefreshListView). It holds a root view (getRootView()) with a
// header container; pulling down at the top stretches the views given to addExtensileView(),
// reports the pull to the OnPullZoomListener and springs back on release. The pull is also passed
// to scrollTo(0, y) with y <= 0, which subclasses override to follow it. Refresh state is shown by
// the root view when it is an XListView.
package com.telrara.pulltorefresh.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

public abstract class PullToZoomBase<T extends View> extends LinearLayout {

	public interface OnPullZoomListener {
		/** newScrollValue is the pull, zero or negative. */
		void onPullZooming(int newScrollValue);

		void onPullZoomEnd();

		void onScaling(float scale);
	}

	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 250;

	protected T mRootView;
	/** The last view given to addLoadingHeaderView(). */
	protected View mHeaderView;
	/** The header holding the loading header view; subclasses add it to the root view. */
	protected FrameLayout mHeaderContainer;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnPullZoomListener mListener;
	private boolean mRefreshing;
	private final List<View> mZoomViews = new ArrayList<View>();
	private List<Integer> mZoomBaseHeights;
	private int mHeaderBaseHeight;
	private int mInitZoomViewHeight;
	private int mPullOffset;
	private int mTouchSlop;
	private float mInitialY;
	private float mInitialX;
	private boolean mIsBeingDragged;
	private ValueAnimator mAnimator;

	public PullToZoomBase(Context context) {
		this(context, null);
	}

	public PullToZoomBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderContainer = new FrameLayout(context);
		mRootView = createRootView(context, attrs);
		if (mRootView.getId() == getId()) {
			// The XML id belongs to this view, not to the inner one.
			mRootView.setId(View.NO_ID);
		}
		addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRootView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	/** The inner view, not the window's root. */
	@Override
	@SuppressWarnings("unchecked")
	public T getRootView() {
		return mRootView != null ? mRootView : (T) super.getRootView();
	}

	public void setOnPullZoomListener(OnPullZoomListener listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		if (mRootView instanceof XListView) {
			((XListView) mRootView).setMode(mode);
		}
	}

	public void addExtensileView(View view) {
		mZoomViews.add(view);
		mZoomBaseHeights = null;
	}

	/** The height the zoom scale is measured against. */
	public void setInitZoomViewHeight(int height) {
		mInitZoomViewHeight = height;
	}

	public void addLoadingHeaderView(View view) {
		if (view.getParent() != mHeaderContainer) {
			mHeaderContainer.addView(view);
		}
		mHeaderView = view;
	}

	/** Sizes the header; its params stay the list's own, which hold the list's view type of the header. */
	public void setHeaderLayoutParams(AbsListView.LayoutParams params) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.width = params.width;
		lp.height = params.height;
		mHeaderContainer.setLayoutParams(lp);
		mZoomBaseHeights = null;
	}

	public boolean isOnRefreshing() {
		return mRefreshing;
	}

	public void setRefreshing() {
		mRefreshing = true;
		if (mRootView instanceof XListView) {
			((XListView) mRootView).setRefreshing();
		}
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		if (mRootView instanceof XListView) {
			((XListView) mRootView).onRefreshComplete();
		}
	}

	/** Shows the refreshing state in the current mode. */
	public void setOnRefreshing() {
		setOnRefreshing(mMode);
	}

	public void setOnRefreshing(Mode mode) {
		setRefreshing();
	}

	public void setRefreshComplete() {
		onRefreshComplete();
	}

	public void setRefreshComplete(int delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				onRefreshComplete();
			}
		}, delayMillis);
	}

	/** Pulls the header down by distance pixels, then runs the runnable. */
	public void smoothScrollToByY(int distance, Runnable runnable) {
		smoothPullTo(-Math.abs(distance), runnable);
	}

	/** Lets the header spring back. */
	public void smoothScrollToTop() {
		smoothPullTo(0, null);
	}

	/** Pulls (y <= 0) are shown by stretching the header, not by scrolling this view. */
	@Override
	public void scrollTo(int x, int y) {
		if (y > 0) {
			super.scrollTo(x, y);
			return;
		}
		applyZoom(-y);
		if (getScrollY() != 0) {
			super.scrollTo(x, 0);
		}
	}

	private boolean isPullEnabled() {
		return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
	}

	/** Moves the pull to offset (<= 0); scrollTo shows it. */
	private void pullTo(int offset) {
		mPullOffset = offset;
		scrollTo(0, offset);
	}

	/** Stretches the zoom views and the header by distance pixels. */
	private void applyZoom(int distance) {
		if (mZoomViews == null || mHeaderContainer == null) {
			// View's constructor may scroll before this class is set up.
			return;
		}
		if (mZoomBaseHeights == null) {
			mZoomBaseHeights = new ArrayList<Integer>();
			for (View view : mZoomViews) {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				mZoomBaseHeights.add(lp != null && lp.height > 0 ? lp.height : view.getHeight());
			}
			ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
			mHeaderBaseHeight = lp != null && lp.height > 0 ? lp.height : 0;
		}
		for (int i = 0; i < mZoomViews.size(); i++) {
			View view = mZoomViews.get(i);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			int base = mZoomBaseHeights.get(i);
			if (lp != null && base > 0) {
				lp.height = base + distance;
				view.setLayoutParams(lp);
			}
		}
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		if (lp != null && mHeaderBaseHeight > 0) {
			lp.height = mHeaderBaseHeight + distance;
			mHeaderContainer.setLayoutParams(lp);
		}
		if (distance == 0) {
			// Base heights are read again at the next pull, after any layout change.
			mZoomBaseHeights = null;
		}
	}

	private float getScale() {
		int base = mInitZoomViewHeight > 0 ? mInitZoomViewHeight
				: (mHeaderBaseHeight > 0 ? mHeaderBaseHeight : mHeaderContainer.getHeight());
		return base > 0 ? (base - mPullOffset) / (float) base : 1f;
	}

	private void cancelAnimation() {
		if (mAnimator != null) {
			ValueAnimator animator = mAnimator;
			mAnimator = null;
			animator.cancel();
		}
	}

	private void smoothPullTo(int target, final Runnable after) {
		cancelAnimation();
		if (mPullOffset == target) {
			if (after != null) {
				after.run();
			}
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofInt(mPullOffset, target);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				pullTo((Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mAnimator == animator) {
					mAnimator = null;
					if (after != null) {
						after.run();
					}
				}
			}
		});
		mAnimator = animator;
		animator.start();
	}

	private void onDown(MotionEvent ev) {
		mInitialY = ev.getY();
		mInitialX = ev.getX();
		if (mIsBeingDragged) {
			// A subclass consumed the last release and put its own header back.
			mIsBeingDragged = false;
			mPullOffset = 0;
		}
	}

	private void checkForDrag(MotionEvent ev) {
		float dy = ev.getY() - mInitialY;
		float dx = ev.getX() - mInitialX;
		if (dy > mTouchSlop && dy > Math.abs(dx) && isReadyForPullStart()) {
			cancelAnimation();
			mIsBeingDragged = true;
			mInitialY = ev.getY() + mPullOffset * FRICTION;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkForDrag(ev);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPullEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				return isReadyForPullStart();
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkForDrag(ev);
				}
				if (mIsBeingDragged) {
					int offset = Math.round(Math.min(mInitialY - ev.getY(), 0) / FRICTION);
					pullTo(offset);
					if (mListener != null) {
						mListener.onPullZooming(offset);
						mListener.onScaling(getScale());
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					smoothPullTo(0, null);
					if (mListener != null) {
						mListener.onPullZoomEnd();
					}
					return true;
				}
				break;
		}
		return false;
	}
}
