/*
 * Builds a search bar layout in code and animates its search label into an editing state.
 * initLayout adds a hidden full-size empty view, a spacer, a bar row holding a rounded edit
 * layout, and a 1-pixel divider under that row. initMoveView then centres an icon-and-text label
 * inside the edit layout. A tap on the label or the edit layout slides the label left, and when
 * the slide ends the label is hidden; every animation callback is also forwarded to an optional
 * listener. The public setters later show, hide and restyle the empty view and the spacer.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewStyles;
import net.quameto.guluguluapp.util.ViewUtil;

public class SearchBaseView extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {
	/**
	 * These pixel sizes are computed once, when the class loads.
	 */
	public static final int dip30 = ScreenUtils.dpToPx(30);
	public static final int dip5 = ScreenUtils.dpToPx(5);
	public static final int dip10 = ScreenUtils.dpToPx(10);
	/**
	 * IDs given to the views built here; onClick recognises the label and the edit layout by them.
	 */
	public static final int ID_MOVEVIEW_IV = 18;
	public static final int ID_EDIT_LAYOUT = 19;
	public static final int ID_SEARCH_LAYOUT = 20;
	public static final int ID_EMPTY_VIEW = 21;
	public static final int ID_EMPTY_TEXTVIEW = 22;
	public static final int ID_DIVIDER = 23;

	public TextView moveView;
	public boolean isSeaching;
	public TranslateAnimation showAnima;
	public RelativeLayout editLayout;
	public TranslateAnimation hideAnima;

	public RelativeLayout emptyView;
	private OnClickListener clickListener;
	private OnClickListener editTextViewClickListener;

	/**
	 * True from the start to the end of an animation that reports to this view; showEditView
	 * ignores taps while it is set.
	 */
	private boolean isAnimationStarting;
	public TextView emptyViewTextView;
	public View commentEmptyView;
	public RelativeLayout searchRelativeLayout;

	public SearchBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SearchBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchBaseView(Context context) {
		super(context);
	}

	/**
	 * Both animations are built once, on the first tap, from the edit layout's width at that
	 * moment, so the layout must already be measured; later width changes do not update the
	 * offset.
	 */
	private void initAnimas() {
		// The offset is half the edit layout's width minus dip30. Example: a 600 px layout with
		// dip30 at 60 px gives 600 / 2 - 60 = 240 px of slide to the left.
		if (showAnima == null || hideAnima == null) {
			// 添加动画
			float offset = ((float) 1 * editLayout.getWidth()) / 2 - dip30;
			// 逐步移动
			showAnima = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, -offset, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, 0);
			showAnima.setDuration(250);
			showAnima.setFillEnabled(true);
			// Fill-after holds the label at its slid position until setEditVisible clears the
			// animation.
			showAnima.setFillAfter(true);
			showAnima.setAnimationListener(this);
			// The hide animation runs the same path in reverse, from -offset back to the label's
			// own position.
			hideAnima = new TranslateAnimation(TranslateAnimation.ABSOLUTE, -offset,
					TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.ABSOLUTE, 0);
			hideAnima.setDuration(250);
			hideAnima.setFillEnabled(true);
			hideAnima.setFillAfter(true);
			hideAnima.setAnimationListener(this);
		}
	}

	public OnClickListener getEditTextViewClickListener() {
		return editTextViewClickListener;
	}

	public TextView getEmptyTextView() {
		return emptyViewTextView;
	}

	public RelativeLayout getEmptyView() {
		return emptyView;
	}

	protected void handleDispatchKeyEvent() {
	}

	public void initCommonEmptyView() {
		// Created only once; later calls keep the existing spacer.
		if (commentEmptyView == null) {
			commentEmptyView = new View(getContext());
			this.addView(commentEmptyView);
			// addView without params gives the child default RelativeLayout params, so this cast
			// and the height change work only after the view is added.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentEmptyView.getLayoutParams();
			params.height = (int) getResources().getDimension(R.dimen.a_20);
			commentEmptyView.setBackgroundResource(R.color.appbg);
		}
	}

	/**
	 * Creates the empty overlay once: a hidden, full-size layout holding clickable text centred
	 * horizontally 120 dp from the top. Params are read only after each addView, for the same
	 * reason as in initCommonEmptyView.
	 */
	public void initEmptyView() {
		if (emptyView == null) {
			emptyView = new RelativeLayout(getContext());
			this.addView(emptyView);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			emptyView.setBackgroundResource(R.color.appbg);
			emptyViewTextView = new TextView(getContext());
			emptyViewTextView.setClickable(true);
			emptyViewTextView.setFocusable(true);
			emptyViewTextView.setTextAppearance(getContext(), R.style.a36_99);
			emptyView.addView(emptyViewTextView);
			final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyViewTextView
					.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.topMargin = ScreenUtils.dpToPx(120);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emptyViewTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			emptyViewTextView.setId(ID_EMPTY_VIEW);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The empty view and spacer are added before the bar row, so the row and the divider draw
	 * above them. The method returns the edit layout so initMoveView can place the label inside
	 * it.
	 */
	public RelativeLayout initLayout() {
		initEmptyView();
		initCommonEmptyView();
		searchRelativeLayout = new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchRelativeLayout.setMinimumHeight(ScreenUtils.dpToPx(45));
		searchRelativeLayout.setLayoutParams(params1);
		searchRelativeLayout.setBackgroundResource(R.color.searchbar_bg);
		searchRelativeLayout.setId(ID_SEARCH_LAYOUT);
		this.addView(searchRelativeLayout);

		editLayout = new RelativeLayout(getContext());
		editLayout.setId(ID_EDIT_LAYOUT);
		editLayout.setOnClickListener(this);
		editLayout.setBackgroundDrawable(ViewStyles.createSearchBarBackground());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				dip30);
		// The edit layout is 30 dp tall, centred vertically in a row at least 45 dp high, and
		// inset 10 dp on both sides.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.leftMargin = dip10;
		params.rightMargin = dip10;

		searchRelativeLayout.addView(editLayout, params);
		View view = new View(this.getContext());
		view.setId(ID_DIVIDER);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		view.setBackgroundResource(R.color.searchbar_divider_color);
		// The divider is 1 px high and sits under the bar row, found by its ID.
		params.addRule(RelativeLayout.BELOW, ID_SEARCH_LAYOUT);
		this.addView(view, params);
		return editLayout;
	}

	public void initMoveView(RelativeLayout relativeLayout2) {
		moveView = new TextView(getContext());
		moveView.setId(ID_MOVEVIEW_IV);
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.sousuo_icon);
		ViewUtil.setCompoundDrawableWithPadding(moveView, drawable);
		// Shifting the bounds down by 2 px sets the icon slightly lower beside the text.
		drawable.setBounds(0, 2, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() + 2);
		moveView.setCompoundDrawables(drawable, null, null, null);
		moveView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_30));
		moveView.setCompoundDrawablePadding(ScreenUtils.dpToPx(5));
		moveView.setTextColor(0xff808080);
		moveView.setText("搜索");

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = dip10;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		relativeLayout2.addView(moveView, layoutParams);
		moveView.setOnClickListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isAnimationStarting = false;
		// The end of the show animation hides the label. SearchBar2 runs this before it opens the
		// search activity.
		if (showAnima == animation) {
			setEditVisible(true);
		}
		if (animationListener != null) {
			animationListener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (animationListener != null) {
			animationListener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		isAnimationStarting = true;
		if (animationListener != null) {
			animationListener.onAnimationStart(animation);
		}
	}

	@Override
	public void onClick(View v) {
		// The label case has no break, so it shares the edit layout branch: both run the edit
		// click listener and then start the show animation. clickListener is called afterwards.
		switch (v.getId()) {
		case ID_MOVEVIEW_IV:

		case ID_EDIT_LAYOUT:
			if (editTextViewClickListener != null) {
				editTextViewClickListener.onClick(v);
			}
			showEditView();
		}
		// setOnClickListener below stores the listener here instead of registering it with View,
		// so it runs only from this method.
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Re-centres the empty text with a 20 dp upward margin; initEmptyView must have run first.
	 */
	public void resetEmptyView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyViewTextView.getLayoutParams();
		layoutParams.topMargin = -(ScreenUtils.dpToPx(20));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	}

	private Animation.AnimationListener animationListener;

	public void setAnimationListener(Animation.AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

    /**
     * Creates the empty view if needed, shows it with the given text and switches it to the banner
     * style.
     */
    public void setCircleRankingDetailCircleCountView(String circleCount){
        if(this.emptyView == null){
            this.initEmptyView();
        }
        emptyView.setBackgroundResource(R.drawable.list_press_default_xml);
        emptyView.setVisibility(View.VISIBLE);
        emptyViewTextView.setText(circleCount);
        this.updateEmptyViewStyle(1);
    }

	public void setEditTextViewClickListener(OnClickListener editTextViewClickListener) {
		this.editTextViewClickListener = editTextViewClickListener;
	}

	/**
	 * true hides the label for edit mode and false shows it. clearAnimation drops the filled-after
	 * slide, so a label that is shown again sits back at its centred position.
	 */
	public void setEditVisible(boolean visible) {
		if (moveView != null) {
			moveView.clearAnimation();
			moveView.setVisibility(visible ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * This method and setEmptyViewVisibility both need initEmptyView to have run.
	 */
	public void setEmptyView(String text) {

		emptyViewTextView.setText(text);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void setEmptyViewVisibility(int visibility) {
		emptyView.setVisibility(visibility);

	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.clickListener = l;

	}

	/**
	 * The common spacer takes the bar's place when the bar is hidden;
	 * setSearchBarVisibilityWithoutSpacer hides both of them.
	 */
	public void setSearchBarVisisbility(int visisbility) {
		// Any value other than VISIBLE, INVISIBLE included, is treated as GONE for the bar.
		if (visisbility == View.VISIBLE) {
			searchRelativeLayout.setVisibility(View.VISIBLE);
			commentEmptyView.setVisibility(View.GONE);
		} else {
			searchRelativeLayout.setVisibility(View.GONE);
			commentEmptyView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same as setSearchBarVisisbility, except that the spacer stays GONE in both cases.
	 */
	public void setSearchBarVisibilityWithoutSpacer(int visisbility) {
		if (visisbility == View.VISIBLE) {
			searchRelativeLayout.setVisibility(View.VISIBLE);
			commentEmptyView.setVisibility(View.GONE);
		} else {
			searchRelativeLayout.setVisibility(View.GONE);
			commentEmptyView.setVisibility(View.GONE);
		}
	}

	public void setSearchType(boolean isSeaching) {
		this.isSeaching = isSeaching;
	}

	public void showEditView() {
		// A tap while an animation runs is ignored, so the slide never restarts partway through.
		if (!isAnimationStarting) {
			initAnimas();
			moveView.startAnimation(showAnima);
		}
	}

    /**
     * Type 0 restores the centred layout 120 dp from the top. Any other value turns the empty view
     * into an 85 dp full-width banner whose text is 40 dp high, 45 dp down and 15 dp in from the
     * left.
     */
    public void updateEmptyViewStyle(int type){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        if(type == 0){
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = ScreenUtils.dpToPx(120);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            emptyViewTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            emptyViewTextView.setBackgroundResource(R.color.appbg);
            emptyViewTextView.setTextAppearance(getContext(), R.style.a36_99);
        }else{
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtils.dpToPx(85);
            emptyView.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) emptyViewTextView.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(40);
            layoutParams.topMargin = ScreenUtils.dpToPx(45);
            layoutParams.leftMargin = ScreenUtils.dpToPx(15);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            emptyViewTextView.setGravity(Gravity.CENTER_VERTICAL);
            emptyViewTextView.setLayoutParams(layoutParams);
            emptyViewTextView.setTextAppearance(getContext(), R.style.a28a);
            emptyViewTextView.setVisibility(View.VISIBLE);
        }
    }
}
