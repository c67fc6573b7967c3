// Small working replacement for the pull-to-refresh list (com.telrara.pulltorefresh.widget.XListView),
// written from its callers: a ListView with a pull header and a load-more footer (XFooterView).
// Pulling the header down past its height and releasing calls onPullDownToRefresh(); pulling the
// footer up at the end of the list calls onPullUpToRefresh(). Under the footer a spacer can keep
// short lists scrollable (updateFirstEmptyView / setMinFooterHeight).
package com.telrara.pulltorefresh.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

public class XListView extends ListView {

	public interface OnRefreshListener2 {
		void onPullDownToRefresh();

		void onPullUpToRefresh();
	}

	/** The pull header: a BaseLoadingLayout with a downward arrow. */
	private static class HeaderView extends BaseLoadingLayout {
		HeaderView(Context context) {
			super(context);
		}

		@Override
		protected void createContainer() {
			this.mContainer = XFooterView.buildContainer(getContext(), android.R.drawable.arrow_down_float);
		}
	}

	private static final float PULL_RATIO = 1.8f;
	private static final int RESET_DURATION = 250;

	private OnRefreshListener2 mListener;
	private HeaderView mHeaderView;
	private XFooterView mFooterView;
	private View mFooterLine;
	private View mFooterEmptyView;
	private int mLoadingHeight;
	private int mHeaderHeight;
	private int mFooterHeight;
	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;
	private float mLastY = -1;
	/** A pull took this gesture's moves, so the list must not treat its end as a tap. */
	private boolean mPulled;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private boolean mCanUpdateHeaderView = true;
	private boolean mFooterHidden;
	private boolean mEndLineShown;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private int mMinFooterHeight;
	private int mEmptyContentHeight = -1;
	private int mEmptyExtraHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mLoadingHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new HeaderView(context);
		addHeaderView(mHeaderView, null, false);

		LinearLayout footerArea = new LinearLayout(context);
		footerArea.setOrientation(LinearLayout.VERTICAL);
		mFooterLine = new View(context);
		mFooterLine.setBackgroundColor(Color.LTGRAY);
		mFooterLine.setVisibility(View.GONE);
		footerArea.addView(mFooterLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		mFooterView = new XFooterView(context);
		footerArea.addView(mFooterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterEmptyView = new View(context);
		footerArea.addView(mFooterEmptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addFooterView(footerArea, null, false);
	}

	public void setXListViewListener(OnRefreshListener2 listener) {
		mListener = listener;
	}

	public void setMode(Mode mode) {
		mPullRefreshEnable = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
		mPullLoadEnable = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
	}

	/** PULL_FROM_START while (or after) refreshing at the header, PULL_FROM_END for load-more. */
	public Mode getCurrentMode() {
		return mCurrentMode;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	/** false: pulls no longer show or refresh through the header (a parent handles them). */
	public void setCanUpdateHeaderView(boolean canUpdate) {
		mCanUpdateHeaderView = canUpdate;
		if (!canUpdate) {
			setHeaderHeight(0);
		}
	}

	/** Shows the refreshing state without calling the listener; a running load-more is kept. */
	public void setRefreshing() {
		if (mPullRefreshing || mPullLoading) {
			return;
		}
		startHeaderRefresh(false);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(BaseLoadingLayout.STATE_NORMAL);
			animateHeaderTo(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(BaseLoadingLayout.STATE_NORMAL);
			animateFooterTo(0);
		}
	}

	/** Ends the load-more of the given page; the page itself is not needed here. */
	public void stopLoadMore(int pageIndex) {
		stopLoadMore();
	}

	public void onRefreshComplete() {
		stopRefresh();
		stopLoadMore();
	}

	public void hideFooterView() {
		mFooterHidden = true;
		stopLoadMore();
		mFooterView.setVisibility(View.GONE);
	}

	public void initFooterView() {
		mFooterHidden = false;
		mEndLineShown = false;
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.showArrowImage();
		mFooterView.setState(BaseLoadingLayout.STATE_NORMAL);
	}

	/** No more items: the footer shows its end line and pulling up loads nothing. */
	public void showEndLine() {
		mEndLineShown = true;
		stopLoadMore();
		mFooterView.showEndLine();
	}

	public void setShowTextView(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mHeaderView.mHintTextView.setVisibility(visibility);
		mFooterView.mHintTextView.setVisibility(visibility);
	}

	public void setHeaderLoadingViewVisible(boolean visible) {
		mHeaderView.setLoadingViewVisible(visible);
	}

	public void setFooterLoadingViewVisible(boolean visible) {
		mFooterView.setLoadingViewVisible(visible);
	}

	public void setLoadingViewBackground(int resId) {
		mHeaderView.setLoadingViewBackground(resId);
		mFooterView.setLoadingViewBackground(resId);
	}

	public void setFooterLineViewVisible(int visibility) {
		mFooterLine.setVisibility(visibility);
	}

	public void setFooterEmptyViewVisibility(boolean visible) {
		mFooterEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The spacer under the footer is at least this high. */
	public void setMinFooterHeight(int height) {
		mMinFooterHeight = height;
		updateFooterViewHeight();
	}

	/**
	 * The content above the spacer is contentHeight high: the spacer fills the rest of the list's
	 * height, plus extraHeight.
	 */
	public void updateFirstEmptyView(int contentHeight, int extraHeight) {
		mEmptyContentHeight = contentHeight;
		mEmptyExtraHeight = extraHeight;
		updateFooterViewHeight();
	}

	/** Sizes the spacer again for the current list height. */
	public void updateFooterViewHeight() {
		int height = mMinFooterHeight;
		if (mEmptyContentHeight >= 0) {
			height = Math.max(height, Math.max(0, getHeight() - mEmptyContentHeight) + mEmptyExtraHeight);
		}
		ViewGroup.LayoutParams lp = mFooterEmptyView.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mFooterEmptyView.setLayoutParams(lp);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h != oldh && mEmptyContentHeight >= 0) {
			post(new Runnable() {
				@Override
				public void run() {
					updateFooterViewHeight();
				}
			});
		}
	}

	private boolean canPullHeader() {
		return mPullRefreshEnable && mCanUpdateHeaderView && !mPullLoading;
	}

	private boolean canPullFooter() {
		return mPullLoadEnable && !mFooterHidden && !mEndLineShown && !mPullRefreshing;
	}

	private boolean isAtTop() {
		if (getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = getChildAt(0);
		return first == null || first.getTop() >= getPaddingTop();
	}

	private boolean isAtBottom() {
		return getLastVisiblePosition() == getCount() - 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPulled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				if (canPullHeader() && isAtTop() && (mHeaderHeight > 0 || deltaY > 0)) {
					cancel(mHeaderAnimator);
					setHeaderHeight(mHeaderHeight + (int) (deltaY / PULL_RATIO));
					if (!mPullRefreshing) {
						mHeaderView.setState(mHeaderHeight > mLoadingHeight ? BaseLoadingLayout.STATE_READY
								: BaseLoadingLayout.STATE_NORMAL);
					}
					mPulled = true;
					return true;
				}
				if (canPullFooter() && isAtBottom() && (mFooterHeight > 0 || deltaY < 0)) {
					cancel(mFooterAnimator);
					int before = mFooterHeight;
					setFooterHeight(mFooterHeight - (int) (deltaY / PULL_RATIO));
					// Keeps the growing footer in sight.
					scrollListBy(mFooterHeight - before);
					if (!mPullLoading) {
						mFooterView.setState(mFooterHeight > mLoadingHeight ? BaseLoadingLayout.STATE_READY
								: BaseLoadingLayout.STATE_NORMAL);
					}
					mPulled = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				if (mHeaderHeight > 0) {
					if (!mPullRefreshing && canPullHeader() && mHeaderHeight > mLoadingHeight) {
						startHeaderRefresh(true);
					} else {
						animateHeaderTo(mPullRefreshing ? mLoadingHeight : 0);
					}
				}
				if (mFooterHeight > 0) {
					if (!mPullLoading && canPullFooter() && mFooterHeight > mLoadingHeight) {
						startLoadMore(true);
					} else {
						animateFooterTo(mPullLoading ? mLoadingHeight : 0);
					}
				}
				if (mPulled) {
					mPulled = false;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					boolean handled = super.onTouchEvent(cancel);
					cancel.recycle();
					return handled;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startHeaderRefresh(boolean notify) {
		mPullRefreshing = true;
		mCurrentMode = Mode.PULL_FROM_START;
		if (mCanUpdateHeaderView) {
			mHeaderView.setState(BaseLoadingLayout.STATE_REFRESHING);
			animateHeaderTo(mLoadingHeight);
		}
		if (notify && mListener != null) {
			mListener.onPullDownToRefresh();
		}
	}

	private void startLoadMore(boolean notify) {
		mPullLoading = true;
		mCurrentMode = Mode.PULL_FROM_END;
		mFooterView.setState(BaseLoadingLayout.STATE_REFRESHING);
		animateFooterTo(mLoadingHeight);
		if (notify && mListener != null) {
			mListener.onPullUpToRefresh();
		}
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(0, height);
		mHeaderView.setVisibleHeight(mHeaderHeight);
	}

	private void setFooterHeight(int height) {
		mFooterHeight = Math.max(0, height);
		mFooterView.setVisibleHeight(mFooterHeight);
	}

	private static void cancel(ValueAnimator animator) {
		if (animator != null) {
			animator.cancel();
		}
	}

	private void animateHeaderTo(int target) {
		cancel(mHeaderAnimator);
		mHeaderAnimator = null;
		if (mHeaderHeight == target) {
			return;
		}
		mHeaderAnimator = ValueAnimator.ofInt(mHeaderHeight, target);
		mHeaderAnimator.setDuration(RESET_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void animateFooterTo(int target) {
		cancel(mFooterAnimator);
		mFooterAnimator = null;
		if (mFooterHeight == target) {
			return;
		}
		mFooterAnimator = ValueAnimator.ofInt(mFooterHeight, target);
		mFooterAnimator.setDuration(RESET_DURATION);
		mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setFooterHeight((Integer) animation.getAnimatedValue());
			}
		});
		mFooterAnimator.start();
	}
}
