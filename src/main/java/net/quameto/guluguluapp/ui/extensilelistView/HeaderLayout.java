/*
 * Adds a horizontally centred, indeterminate progress spinner to the stretching header and slides
 * it in or out as the refreshing state changes. initLayout places the spinner below a top margin,
 * hides it, and builds two 500 ms translate animations between its resting place and a spot above
 * the header. Both animations report to one HeaderAnimationListener. startRefresh and stopRefresh
 * check the inherited flag, so repeated calls do not restart an animation.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;

public class HeaderLayout extends HeaderBaseLayout {
	private static final int TOP_MARGIN = ScreenUtils.dpToPx(70.0F);
	private static final int PROGRESS_SIZE = ScreenUtils.dpToPx(32.0F);
	ProgressBar progressBar;

	TranslateAnimation pullDownAnimation;
	TranslateAnimation releaseAnimation;
	private Animation.AnimationListener animationListener = new HeaderAnimationListener(this);

	public HeaderLayout(Context context) {
		super(context);
		initLayout(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// 150 and 100 replace the base class defaults of -1 and 100.
		refreshThreshold = 150;
		normalHeight = 100;

		progressBar = new ProgressBar(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				PROGRESS_SIZE, PROGRESS_SIZE);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParams.topMargin = TOP_MARGIN;
		addView(progressBar, layoutParams);

		progressBar.setVisibility(View.GONE);
		progressBar.setIndeterminateDrawable(getContext().getResources()
				.getDrawable(R.anim.progress_medium2));
		progressBar.setIndeterminate(true);

		// The offset is the top margin plus the spinner size, so at the start the spinner's bottom
		// edge sits on the header's top edge: its top at 70 dp moves up by 102 dp to -32 dp.
		pullDownAnimation = new TranslateAnimation(0, 0, -(TOP_MARGIN+PROGRESS_SIZE), 0);
		pullDownAnimation.setDuration(500);
		pullDownAnimation.setAnimationListener(animationListener);

		releaseAnimation = new TranslateAnimation(0, 0, 0, -(TOP_MARGIN+PROGRESS_SIZE));
		releaseAnimation.setDuration(500);
		releaseAnimation.setAnimationListener(animationListener);
	}

	@Override
	public void startRefresh() {
		// Returning early keeps a second call from restarting the slide-in while the spinner is
		// already showing.
		if (refreshing) {
			return;
		}
		refreshing = true;
		progressBar.setVisibility(View.VISIBLE);

		// Clearing first cancels a slide-out still in progress before the slide-in begins.
		progressBar.clearAnimation();
		progressBar.startAnimation(pullDownAnimation);
	}

	@Override
	public void addHeaderContent(View view) {
		super.addHeaderContent(view);
		// FrameLayout draws children in order, so content added after the spinner would otherwise
		// cover it.
		progressBar.bringToFront();
	}

	@Override
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			progressBar.clearAnimation();
			// Visibility is not changed here; the spinner stays VISIBLE and only slides out of
			// view.
			progressBar.startAnimation(releaseAnimation);

			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("XHeaderView", "setRefreshComplete : "	+ refreshing);
			}
		}
	}
}
