package com.telrara.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

/**
 * Subclasses supply mContainer through createContainer(); it must hold views with the ids arrow,
 * hint_text and progressbar.
 */
public abstract class BaseLoadingLayout extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_TEXT_HIDE = 3;
    protected final int ROTATE_ANIM_DURATION = 180;
    protected ImageView mArrowImageView;
    protected LinearLayout mContainer;
    protected TextView mHintTextView;
    protected boolean mIsFirst;
    protected ProgressBar mProgressBar;
    protected Animation mRotateDownAnim;
    protected Animation mRotateUpAnim;
    protected int mState = 0;

    public BaseLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The container starts at height 0, so nothing shows until setVisibleHeight() grows it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
        // This must run before addView() and findView(), because both use mContainer.
        createContainer();
        addView(this.mContainer, lp);
        // 80 is Gravity.BOTTOM, so content stays pinned to the bottom edge as the height changes.
        setGravity(80);
        findView();
        createAnim();
    }

    protected void createAnim() {
        // The arrow flips by 180 degrees around its own centre, and setFillAfter keeps it flipped
        // once the animation ends.
        this.mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1,
                0.5f);
        this.mRotateUpAnim.setDuration(180);
        this.mRotateUpAnim.setFillAfter(true);
        this.mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1,
                0.5f);
        this.mRotateDownAnim.setDuration(180);
        this.mRotateDownAnim.setFillAfter(true);
    }

    protected abstract void createContainer();

    protected void findView() {
        this.mArrowImageView = ((ImageView) findViewById(R.id.arrow));
        this.mHintTextView = ((TextView) findViewById(R.id.hint_text));
        this.mProgressBar = ((ProgressBar) findViewById(R.id.progressbar));
    }

    public int getVisibleHeight() {
        return this.mContainer.getHeight();
    }

    public void setLoadingViewBackground(int resId) {
        this.mContainer.setBackgroundResource(resId);
    }

    public void setLoadingViewVisible(boolean visible) {
        if (visible) {
            setLoadingViewBackground(R.color.appbg);
        } else {
            setLoadingViewBackground(R.color.transparent);
        }
    }

    /**
     * A repeated state is skipped only while mIsFirst is true; otherwise the views are set up
     * again.
     */
    public void setState(int state) {
        if ((state == this.mState) && (this.mIsFirst)) {
            this.mIsFirst = true;
        } else {
            if (state == 2) {
                this.mArrowImageView.clearAnimation();
                this.mArrowImageView.setVisibility(View.INVISIBLE);
                this.mProgressBar.setVisibility(View.VISIBLE);
            } else {
                this.mArrowImageView.setVisibility(View.VISIBLE);
                this.mProgressBar.setVisibility(View.INVISIBLE);
            }
            updateUI(state);
            // This must come after updateUI(), which compares the new state against the old
            // mState.
            this.mState = state;
        }
    }

    /**
     * Negative heights are clamped, so -20 becomes 0.
     */
    public void setVisibleHeight(int height) {
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mContainer
                .getLayoutParams();
        lp.height = height;
        this.mContainer.setLayoutParams(lp);
    }

    protected void updateUI(int state) {
        switch (state) {
            // States such as STATE_TEXT_HIDE only switch the arrow and spinner; the hint text is
            // left as it was.
            default:
                if (state == 2) {
                    this.mArrowImageView.clearAnimation();
                    this.mArrowImageView.setVisibility(View.INVISIBLE);
                    this.mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    this.mArrowImageView.setVisibility(View.VISIBLE);
                    this.mProgressBar.setVisibility(View.INVISIBLE);
                }
                break;
            case 0:
                // Going from READY back to NORMAL turns the arrow back down; leaving REFRESHING
                // just drops any leftover rotation.
                if (this.mState == 1) {
                    this.mArrowImageView.startAnimation(this.mRotateDownAnim);
                }
                if (this.mState == 2) {
                    this.mArrowImageView.clearAnimation();
                }
                this.mHintTextView.setText(R.string.pull_to_refresh_pull_label);
                break;
            case 1:
                // The arrow turns up only on entering READY, so repeated READY calls do not
                // restart the animation.
                if (this.mState != 1) {
                    this.mArrowImageView.clearAnimation();
                    this.mArrowImageView.startAnimation(this.mRotateUpAnim);
                    this.mHintTextView.setText(R.string.pull_to_refresh_release_label);
                }
                break;
            case 2:
                this.mHintTextView.setText(R.string.pull_to_refresh_refreshing_label);
                break;
        }
    }
}
