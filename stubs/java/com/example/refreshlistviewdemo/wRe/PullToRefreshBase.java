// Small working replacement for the pull-to-refresh library's base view
// (com.example.refreshlistviewdemo.wRe.PullToRefreshBase), written from its callers. It holds the
// refreshable view between a header and a footer loading layout that sit just outside the visible
// area; pulling past one and releasing calls the refresh listener, onRefreshComplete() resets.
package com.example.refreshlistviewdemo.wRe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.refreshlistviewdemo.wRe.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub leaves out.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Callers only pass it through constructors; this replacement has a single look. */
	public enum AnimationStyle {
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * One callback for both directions. It is an OnRefreshListener2, so it is accepted wherever one
	 * is expected.
	 */
	public interface OnRefreshListener<V extends View> extends OnRefreshListener2<V> {
		void onRefresh(PullToRefreshBase<V> refreshView);

		@Override
		default void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}

		@Override
		default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
			onRefresh(refreshView);
		}
	}

	private enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	private static final float FRICTION = 2.0f;
	/**
	 * The library's smooth scrolls take 200 ms; this stub uses 250.
	 */
	private static final int SCROLL_DURATION = 250;

	protected T mRefreshableView;
	private Mode mMode;
	private Mode mCurrentMode;
	private State mState = State.RESET;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private OnRefreshListener2<T> mListener;
	private int mTouchSlop;
	private float mInitialMotion;
	private float mLastMotion;
	private float mLastOtherMotion;
	private boolean mIsBeingDragged;
	private ValueAnimator mScrollAnimator;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		init(context, null, mode);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		init(context, null, mode);
	}

	/** Builds the inner view; attrs are the XML attributes of this view (may be null). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** VERTICAL, or HORIZONTAL for views that scroll sideways. */
	protected int getPullOrientation() {
		return VERTICAL;
	}

	private boolean isVertical() {
		return getPullOrientation() == VERTICAL;
	}

	private void init(Context context, AttributeSet attrs, Mode mode) {
		boolean vertical = isVertical();
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMode = mode;
		mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;

		mRefreshableView = createRefreshableView(context, attrs);
		if (mRefreshableView.getId() == getId()) {
			// The XML id belongs to this view, not to the inner one.
			mRefreshableView.setId(View.NO_ID);
		}
		addView(mRefreshableView, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
				: new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

		mHeaderLayout = createLoadingLayout(context, Mode.PULL_FROM_START, null);
		mFooterLayout = createLoadingLayout(context, Mode.PULL_FROM_END, null);
		int headerSize = mHeaderLayout.getContentSize();
		int footerSize = mFooterLayout.getContentSize();
		addView(mHeaderLayout, 0, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, headerSize)
				: new LayoutParams(headerSize, LayoutParams.MATCH_PARENT));
		addView(mFooterLayout, vertical ? new LayoutParams(LayoutParams.MATCH_PARENT, footerSize)
				: new LayoutParams(footerSize, LayoutParams.MATCH_PARENT));
		// Negative padding puts the header and footer just outside the visible area; scrolling
		// this view reveals them.
		if (vertical) {
			setPadding(0, -headerSize, 0, -footerSize);
		} else {
			setPadding(-headerSize, 0, -footerSize, 0);
		}
	}

	/** Subclasses may adjust the layout; the TypedArray is always null in this replacement. */
	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		return new LoadingLayout(context, mode, isVertical());
	}

	protected LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	/** Children given in XML go into the scrolled view, as in the library. */
	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof android.view.ViewGroup && child != mRefreshableView && child != mHeaderLayout
				&& child != mFooterLayout) {
			((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		if (mState != State.REFRESHING) {
			mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		}
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public void setHeaderLoadingViewVisible(boolean visible) {
		mHeaderLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setFooterLoadingViewVisible(boolean visible) {
		mFooterLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Shows the refreshing state (at the end the last pull came from); no listener is called. */
	public void setRefreshing() {
		// Unlike the library's setRefreshing(), which calls the refresh listener once the header
		// has scrolled in, this stub only shows the state, so a caller that wants a load must
		// start it itself.
		if (mState == State.REFRESHING) {
			return;
		}
		mCurrentMode = mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
		setState(State.REFRESHING);
	}

	/** Same as setRefreshing(), always at the header. */
	public void setDownRefreshing() {
		if (mState == State.REFRESHING) {
			return;
		}
		mCurrentMode = Mode.PULL_FROM_START;
		setState(State.REFRESHING);
	}

	public void refresh() {
		setRefreshing();
	}

	/** Refreshing at the header without scrolling it in, for views that draw their own header. */
	public void setHeaderRefreshing() {
		mCurrentMode = Mode.PULL_FROM_START;
		mState = State.REFRESHING;
		mHeaderLayout.refreshing();
	}

	/** Ends any refresh at once, without the scroll-back animation. */
	public void setStateReset() {
		cancelScrollAnimation();
		mState = State.RESET;
		mHeaderLayout.reset();
		mFooterLayout.reset();
		if (getCurrentScroll() != 0) {
			setHeaderScroll(0);
		}
	}

	public void onRefreshComplete() {
		// The library resets only while refreshing; this stub also resets, and scrolls back,
		// whenever the view is left scrolled off zero in any state.
		if (mState != State.RESET || getCurrentScroll() != 0) {
			setState(State.RESET);
		}
	}

	public void finishLoading() {
		onRefreshComplete();
	}

	private void setState(State state) {
		mState = state;
		LoadingLayout current = mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
		switch (state) {
			case RESET:
				mHeaderLayout.reset();
				mFooterLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				current.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				current.releaseToRefresh();
				break;
			case REFRESHING:
				current.refreshing();
				smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout.getContentSize()
						: -mHeaderLayout.getContentSize());
				break;
		}
	}

	private int getCurrentScroll() {
		return isVertical() ? getScrollY() : getScrollX();
	}

	private void setHeaderScroll(int value) {
		if (isVertical()) {
			scrollTo(0, value);
		} else {
			scrollTo(value, 0);
		}
	}

	private void cancelScrollAnimation() {
		if (mScrollAnimator != null) {
			mScrollAnimator.cancel();
			mScrollAnimator = null;
		}
	}

	private void smoothScrollTo(int target) {
		cancelScrollAnimation();
		int from = getCurrentScroll();
		if (from == target) {
			return;
		}
		mScrollAnimator = ValueAnimator.ofInt(from, target);
		mScrollAnimator.setDuration(SCROLL_DURATION);
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	private float primary(MotionEvent ev) {
		return isVertical() ? ev.getY() : ev.getX();
	}

	private float other(MotionEvent ev) {
		return isVertical() ? ev.getX() : ev.getY();
	}

	private void onDown(MotionEvent ev) {
		mInitialMotion = mLastMotion = primary(ev);
		mLastOtherMotion = other(ev);
		mIsBeingDragged = false;
		if (mState == State.PULL_TO_REFRESH || mState == State.RELEASE_TO_REFRESH) {
			// A subclass consumed the last release; start the new gesture from rest.
			mState = State.RESET;
			mHeaderLayout.reset();
			mFooterLayout.reset();
		}
	}

	private void checkForDrag(MotionEvent ev) {
		if (mState == State.REFRESHING || mMode == Mode.DISABLED) {
			return;
		}
		float position = primary(ev);
		float diff = position - mLastMotion;
		float otherDiff = Math.abs(other(ev) - mLastOtherMotion);
		if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > otherDiff) {
			if (mMode.permitsPullFromStart() && diff >= 1f && isReadyForPullStart()) {
				mCurrentMode = Mode.PULL_FROM_START;
				mIsBeingDragged = true;
			} else if (mMode.permitsPullFromEnd() && diff <= -1f && isReadyForPullEnd()) {
				mCurrentMode = Mode.PULL_FROM_END;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				cancelScrollAnimation();
				mInitialMotion = mLastMotion = position;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				return false;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkForDrag(ev);
				}
				return mIsBeingDragged;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				return false;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				onDown(ev);
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					checkForDrag(ev);
				}
				if (mIsBeingDragged) {
					mLastMotion = primary(ev);
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					onRelease();
					return true;
				}
				break;
		}
		return false;
	}

	private void pullEvent() {
		int newScroll;
		int size;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			newScroll = Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
			size = mFooterLayout.getContentSize();
		} else {
			newScroll = Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION);
			size = mHeaderLayout.getContentSize();
		}
		setHeaderScroll(newScroll);
		if (newScroll != 0 && mState != State.REFRESHING) {
			State next = Math.abs(newScroll) > size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (next != mState) {
				setState(next);
			}
		}
	}

	private void onRelease() {
		if (mState == State.RELEASE_TO_REFRESH && mListener != null) {
			setState(State.REFRESHING);
			if (mCurrentMode == Mode.PULL_FROM_END) {
				mListener.onPullUpToRefresh(this);
			} else {
				mListener.onPullDownToRefresh(this);
			}
		} else if (mState != State.REFRESHING) {
			setState(State.RESET);
		}
	}
}
