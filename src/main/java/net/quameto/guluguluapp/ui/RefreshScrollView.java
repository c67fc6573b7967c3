/*
 * Scroll view with a pull-down header whose top padding follows touch drags through integer
 * states: 3 hides the header, 1 shows the pull label, 0 shows the release label with a flipped
 * arrow, and 2 shows the progress bar and calls the listener. dispatchTouchEvent hands every event
 * to handleTouch first, which changes state and padding, and updateHeaderView then redraws the
 * header for the new state. Content must be added with setContentView, because the single scroll
 * child is a vertical container holding the header above the content. Pulling stays off until
 * setRefreshable(true) or setonRefreshListener is called.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DebugLogcat;

public class RefreshScrollView extends ScrollView {
	private ImageView arrowImageView;
	private RotateAnimation flipAnimation;
	private LinearLayout headerContainer;
	/**
	 * Header state, one of 0 to 3 as set in this class; touch handling also treats 4 like 2,
	 * ignoring moves and releases.
	 */
	private int state;

	private View contentView;
	/**
	 * Set when the header enters state 0 so that the next change to state 1 plays the reverse
	 * arrow animation; cleared on release.
	 */
	private boolean flipped;
	/**
	 * Set while a move is handled in state 0 or 1 and cleared in the same event, marking that the
	 * move should be consumed instead of scrolled.
	 */
	private boolean pulled;
	/**
	 * True once a drag has begun at scroll position 0; only then do moves change the header,
	 * measured from startY.
	 */
	private boolean pullStarted;
	private OnRefreshListener refreshListener;

	private ProgressBar progressBar;
	private RotateAnimation reverseFlipAnimation;
	private TextView tipsTextView;
	/**
	 * 是否可以下拉刷新
	 */
	private boolean refreshable = true;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;
	// 下拉刷新头的布局
	View headerView;
	// 开始下拉时的触摸Y坐标
	private int startY;

	
	private Runnable hideHeaderTask;
	/**
	 * Delay in milliseconds before scheduleHideHeader runs its task.
	 */
	protected long delayMillis = 80;
	
	public RefreshScrollView(Context context) {
		super(context);
		initViews(context);
	}

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化数据
	 * @param context
	 */
	private void initViews(Context context) {
		pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerContainer = new LinearLayout(context);
		headerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		headerContainer.setOrientation(LinearLayout.VERTICAL);

		headerView = inflater.inflate(R.layout.pulltorefresh_scollview_head, null);

		arrowImageView = (ImageView) headerView.findViewById(R.id.head_arrowImageView);

		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);

		headerContainer.addView(headerView);
		// ScrollView accepts only one direct child, so the header and any later content share
		// headerContainer.
		addView(headerContainer);

		// Rotates the arrow by -180 degrees about its center; fill-after keeps it flipped once the
		// 250 ms run ends.
		flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(200);
		reverseFlipAnimation.setFillAfter(true);

		// Starts in the hidden state with pulling off; the header views themselves are not updated
		// here.
		setState(3);
		refreshable = false;
		pulled = false;

		headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		headerView.post(new ScrollHeaderRunnable(this));

	}

	/**
	 * Header offset in pixels: state 3 sets top padding to -refreshThreshold, and a drag reaches
	 * state 0 when a third of its distance equals it.
	 */
	int refreshThreshold;
	/**
	 * True while a finger is down, so updateHeaderView sets padding at once; false after release,
	 * so the change is animated through scrollHelper.
	 */
	private boolean directMove = false;
	PaddingAnimator scrollHelper = new PaddingAnimator(this);

	/**
	 * 事件处理.
	 * 
	 * @param event
	 *            触摸事件
	 * @return 是否消费该事件
	 */
	private boolean handleTouch(MotionEvent event) {
		// Proceeds only when refreshable; otherwise the event goes untouched to the scroll view.
		if (!refreshable ? false : true) {
			directMove = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only start when the content is scrolled to the top.
				if (getScrollY() == 0 && !pullStarted) {
					pullStarted = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Clearing directMove before the state change makes updateHeaderView animate the
				// header instead of jumping.
				directMove = false;
				if (state != 2 && state != 4) {
					if (state == 3) {
						// 什么都不做

					}
					// Released before the threshold, the header slides back to hidden; released
					// past it (state 0), it settles at full height and the listener is called.
					if (state == 1) {
						setState(3);
						updateHeaderView();
					}
					if (state == 0) {
						setState(2);
						updateHeaderView();
						notifyRefresh();
					}
				}
				pullStarted = false;
				flipped = false;
				break;
			case MotionEvent.ACTION_MOVE:

				// 当前所处在滑动中状态
				int currentY = (int) event.getY();
				// Covers drags that began below the top: once the view reaches scroll 0, the
				// current Y becomes the reference point.
				if (!pullStarted && getScrollY() == 0) {
					pullStarted = true;
					startY = currentY;
				}
				if (state != 2 && pullStarted && state != 4) {

					// 经过下拉刷新状态的处理之后可否刷新调整
					if (state == 0) {
						pulled = true;
						// The drag is divided by 3 so the header moves at a third of the finger's
						// speed. With refreshThreshold 60, a 150 px drag gives 50, below 60, so
						// state 0 drops back to 1.
						if ((currentY - startY) / 3 < refreshThreshold
								&& currentY - startY > 0) {
							setState(1);
							updateHeaderView();
							DebugLogcat.logDebug("RefreshScrollView",
									"由松开刷新状态转变到下拉刷新状态");
						} else if (currentY - startY <= 0) {
							setState(3);
							updateHeaderView();
							DebugLogcat.logDebug("RefreshScrollView", "由松开刷新状态转变到done状态");
						}

					}

					// These checks run in sequence, so one event can pass through more than one
					// state, such as 0 to 1 followed by the state 1 checks.
					if (state == 1) {
						pulled = true;
						if ((currentY - startY) / 3 >= refreshThreshold) {
							setState(0);
							flipped = true;
							updateHeaderView();
							DebugLogcat.logDebug("RefreshScrollView", "由done或者下拉刷新状态转变到松开刷新");
						} else if (currentY - startY <= 0) {
							setState(3);
							updateHeaderView();
							DebugLogcat.logDebug("RefreshScrollView",
									"由DOne或者下拉刷新状态转变到done状态");
						}
					}

					if ((state == 3)) {
						if (currentY - startY > 0) {
							setState(1);
							updateHeaderView();
						}
					}

					// Padding grows with the drag: at threshold 60 a 120 px drag gives -60 + 40 =
					// -20, so 20 px of the header still sit above the top.
					if (state == 1) {
						headerView.setPadding(0, -1 * refreshThreshold + (currentY - startY) / 3,
								0, 0);

					}
					// Past the threshold the padding turns positive; a 240 px drag at threshold 60
					// gives 80 - 60 = 20 px of extra gap above the header.
					if (state == 0) {
						headerView
								.setPadding(0, (currentY - startY) / 3 - refreshThreshold, 0, 0);
					}
					// Returning true makes dispatchTouchEvent consume the move, so the ScrollView
					// does not scroll while the header is being pulled.
					if (pulled) {
						pulled = false;
						return true;
					}

				}
				break;
			}
		}
		return false;
	}

	/**
	 * 根据当前的状态更新头内容
	 */
	final void updateHeaderView() {
		switch (state) {
		case 0:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(flipAnimation);

			tipsTextView.setText(releaseLabel);
			DebugLogcat.logDebug("RefreshScrollView", "当前状态，松开刷新");
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// Only a return from state 0 rotates the arrow back; entering state 1 from 3 leaves it
			// unrotated.
			if (flipped) {
				flipped = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseFlipAnimation);
			}

			tipsTextView.setText(pullLabel);
			DebugLogcat.logDebug("RefreshScrollView", "当前状态，下拉刷新");
			break;
		case 2:
			// During a drag the header snaps fully open; after release scrollHelper moves the
			// padding from its current value to 0.
			if (directMove) {
				headerView.setPadding(0, 0, 0, 0);
			} else {
				scrollHelper.start(headerView, headerView.getPaddingTop(), 0);
			}

			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText(refreshingLabel);
			DebugLogcat.logDebug("RefreshScrollView", "当前状态,正在刷新...");
			break;
		case 3:
			// Same split as state 2, but the target is the hidden offset -refreshThreshold.
			if (directMove) {
				headerView.setPadding(0, refreshThreshold * -1, 0, 0);
			} else {
				scrollHelper
						.start(headerView, headerView.getPaddingTop(), refreshThreshold * -1);
			}
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			tipsTextView.setText(pullLabel);
			DebugLogcat.logDebug("RefreshScrollView", "当前状态，done");
			break;
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}

	}

	/**
	 * Reuses one runnable; a call while it is pending removes it first, so repeated calls restart
	 * the delay instead of queuing several runs.
	 */
	public void scheduleHideHeader() {
		if (hideHeaderTask == null) {
			hideHeaderTask = new ScrollResetRunnable(this);
		} else {
			removeCallbacks(hideHeaderTask);
		}
		postDelayed(hideHeaderTask, delayMillis);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 摄入头移动事件
		if (handleTouch(event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Content goes below the header inside headerContainer, full width and wrapping its
		// height.
		headerContainer.addView(contentView, layoutParams);
	}


	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
		// Registering a listener also turns on pulling, which initViews leaves off.
		setRefreshable(true);
	}
}
