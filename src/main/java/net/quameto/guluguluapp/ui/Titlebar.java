/*
 * A fixed-height title bar with a centred single-line title. Every other control (left image, left
 * text, right image, second right image, right text, red dot) is created lazily by a null-guarded
 * init method, added as GONE, and shown by whichever setter first needs it. Setters that only hide
 * a control return early when it was never created, so hiding never builds a view. Children get
 * fixed ids 14–19 so RelativeLayout rules can point at them. The second right button's position
 * and the title margins are recomputed only inside setSecondRightButtonVisibility, which
 * initRightButton also calls once when it creates the right button.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class Titlebar extends RelativeLayout {
    /**
     * These statics are computed once, when the class is first loaded, so ScreenUtils and
     * ColorUtils must be usable by then.
     */
    private static final int barHeight = ScreenUtils.dpToPx(48);
    private static final int sidePadding = ScreenUtils.dpToPx(15);
    private static final int wideTitleMargin = ScreenUtils.dpToPx(80);
    private static final int titleMargin = ScreenUtils.dpToPx(50);
    private static final int bannerBgColor = ColorUtils.getColor(R.color.banner_bg_color);
    private static final int bannerDividerColor = ColorUtils.getColor(R.color.banner_divider_line_color);
    /**
     * Zero means "not loaded yet". A resource colour that really is 0 would be looked up again on
     * every call.
     */
    private int defaultBtnTextColor;
    private int selectTextColor;

    private TextView titleView;
    private ImageView redPoint;
    private TextView rightTextButton;
    public ImageView secondRightButton;
    public ImageView rightButton;
    private ImageView leftButton;
    private TextView leftTextButton;

    public Titlebar(Context context) {
        super(context);
        initBar();
    }

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBar();
    }

    private void initBar() {
        setBackgroundDrawable(DrawableUtil.createInsetLayer(bannerBgColor, bannerDividerColor));
        // Width comes from ScreenUtils.getShortSide() and height from barHeight. A parent that
        // supplies its own LayoutParams in addView replaces these.
        setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getShortSide(), barHeight));
        // Keeps the bar at least barHeight tall even if the parent's params would shrink it.
        setMinimumHeight(barHeight);
        initTitleView();
    }

    private void initTitleView() {
        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.banner_title_text_color));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_40));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With CENTER_IN_PARENT, equal left and right margins keep the title centred while
        // reserving room for the side buttons. A long title is cut at the margin and ends in an
        // ellipsis.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = titleMargin;
        params.rightMargin = titleMargin;
        addView(titleView, params);
    }

    /**
     * This is the only public initializer. It creates just the hidden back button; the title view
     * already exists from the constructor.
     */
    public void initView() {
        initLeftButton();
    }

    private void initLeftButton() {
        if (leftButton == null) {
            leftButton = new ImageView(getContext());
            leftButton.setId(14);
            leftButton.setVisibility(View.GONE);
            leftButton.setPadding(sidePadding, 0, sidePadding, 0);
            leftButton.setImageResource(R.drawable.titlebar_back_bnt_selector);
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            // The left image and the left text button both use ALIGN_PARENT_LEFT, so if both are
            // visible they overlap.
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(leftButton,p);
        }
        
    }

    private void initRightButton() {
        if (rightButton == null) {
            // The right image and the right text button share ALIGN_PARENT_RIGHT, so if both are
            // visible they overlap.
            rightButton = new TitlebarImageView(this, getContext(), this);
            rightButton.setId(16);
            rightButton.setVisibility(View.GONE);
            rightButton.setPadding(sidePadding, 0, sidePadding, 0);
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(rightButton,p);
            
            // Re-places an existing second button now that the right button exists. The new right
            // button is still GONE, so this puts the second button at the parent's right edge with
            // the narrow 50dp title margins.
            if (secondRightButton != null) {
                setSecondRightButtonVisibility(secondRightButton.getVisibility());
            }
        }

    }

    private void initSecondRightButton() {
        if (secondRightButton == null) {
            secondRightButton = new ImageView(getContext());
            secondRightButton.setId(19);
            secondRightButton.setVisibility(View.GONE);
            secondRightButton.setPadding(sidePadding, 0, 0, 0);
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            // No horizontal rule is set here; setSecondRightButtonVisibility sets either
            // ALIGN_PARENT_RIGHT or LEFT_OF before the button is shown.
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(secondRightButton, p);
        }
    }

    /**
     * A 9dp dot pinned 8dp in from the top-right corner, drawn over whatever right control is
     * there.
     */
    private void initRedPoint() {
        if (redPoint == null) {
            redPoint = new ImageView(getContext());
            redPoint.setId(18);
            redPoint.setVisibility(GONE);
            redPoint.setImageResource(R.drawable.xiaoxihongdian);

            int redPointSize = ScreenUtils.dpToPx(9);
            LayoutParams rp = new LayoutParams(redPointSize, redPointSize);
            int margin = ScreenUtils.dpToPx(8);
            rp.setMargins(0, margin, margin, 0);
            
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(redPoint, rp);
        }
    }
    
    private void initLeftTextButton(){
    	if(leftTextButton == null){
    		leftTextButton = new TextView(getContext());
			leftTextButton.setTextColor(getResources().getColor(
					R.color.banner_default_text_color));
			leftTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPxFloat(15));
			leftTextButton.setGravity(Gravity.CENTER);
			leftTextButton.setPadding(sidePadding, 0, sidePadding, 0);
			leftTextButton.setVisibility(View.GONE);
			leftTextButton.setId(15);

			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
			p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(leftTextButton, p);
    	}
    }

    private void initRightTextButton() {
        if (rightTextButton == null) {
            rightTextButton = new TextView(getContext());
            rightTextButton.setTextColor(getDefaultBtnTextColor());
            rightTextButton.setGravity(Gravity.CENTER);
            rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(15));
            rightTextButton.setPadding(sidePadding, 0, sidePadding, 0);
            rightTextButton.setVisibility(GONE);
            rightTextButton.setId(17);
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(rightTextButton, p);
        }

    }

    /**
     * For example, true gives 80dp on each side of the title and false gives 50dp. Both sides are
     * always set equal, so the title stays centred.
     */
    private void setTitleMargin(boolean barBtn2Visiable) {
        if (titleView != null) {
            LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
            int margin = barBtn2Visiable ? wideTitleMargin : titleMargin;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            titleView.setLayoutParams(layoutParams);
        }
    }

    public void hideRightButton() {
        initRightButton();
        rightButton.setVisibility(View.GONE);
    }

    /**
     * The visibility call comes first because it creates secondRightButton. Calling
     * setImageResource before it would hit null on first use.
     */
    public void setSecondRightButtonImage(int resId, View.OnClickListener l) {
        setSecondRightButtonVisibility(View.VISIBLE);
        secondRightButton.setImageResource(resId);
        secondRightButton.setOnClickListener(l);
    }

    public void setLeftTextButton(String text, OnClickListener listener) {
        initLeftTextButton();
        leftTextButton.setVisibility(View.VISIBLE);
        leftTextButton.setText(text);
        leftTextButton.setOnClickListener(listener);
    }

    public void showRightButton() {
        initRightButton();
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightTextButton(String btnText, OnClickListener listener) {
        // Called only for its lazy-creation side effect.
        getRightTextBnt();
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText(btnText);
        rightTextButton.setOnClickListener(listener);
    }

    public int getDefaultBtnTextColor() {
        if (defaultBtnTextColor == 0) {
            defaultBtnTextColor = getResources().getColor(R.color.banner_default_text_color);
        }
        return defaultBtnTextColor;
    }

    public ImageView getLeftBtn() {
        initLeftButton();
        return leftButton;
    }

    public ImageView getRightBtn() {
        initRightButton();
        return rightButton;
    }

    /**
     * If the button was never created, it is created here and its empty text is returned.
     */
    public String getRightBtnTxt() {
        getRightTextBnt();
        return rightTextButton.getText().toString();
    }

    public TextView getRightTextBnt() {
        initRightTextButton();
        return rightTextButton;
    }

    /**
     * Like getDefaultBtnTextColor, 0 means "not loaded", and the first call reads R.color.orange.
     */
    public int getSelectTextColor() {
        if (selectTextColor == 0) {
            selectTextColor = getResources().getColor(R.color.orange);
        }
        return selectTextColor;
    }

    public TextView getTitleTV() {
        return titleView;
    }

    public void setLeftButtonClickListener(View.OnClickListener leftListener) {
        initLeftButton();
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(leftListener);
    }

    public void setLeftImage(int res) {
        initLeftButton();
        leftButton.setImageResource(res);
    }

    public void setRedPointVisible(boolean visible) {
    	// Hiding a dot that was never created does nothing. Showing it, or hiding an existing one,
    	// goes through initRedPoint.
    	if(visible || redPoint != null){
    		initRedPoint();
    		redPoint.setVisibility(visible ? VISIBLE : GONE);
    	}
    }

    /**
     * Hiding a never-created button returns early. Otherwise the button is created if needed and
     * placed according to whether the right button is visible at this moment. A later change to
     * the right button's visibility does not move it.
     */
    public void setSecondRightButtonVisibility(int visibility) {
    	if(visibility == View.GONE && secondRightButton == null){
    		return ;
    	}
        initSecondRightButton();
        LayoutParams rb2_lp = (LayoutParams) secondRightButton.getLayoutParams();

        // getRules() returns the params' own rule array, so writing into it changes the layout
        // rules directly.
        int[] rb2_rules = rb2_lp.getRules();
        boolean barBtnVisiable = rightButton == null ? false : rightButton.getVisibility() == View.VISIBLE;
        if (barBtnVisiable) {
            setTitleMargin(true);
            // Here the second button sits LEFT_OF the right button. It drops its right padding
            // because the right button's own left padding already separates them. The title
            // margins widen to 80dp so the title clears two buttons.
            rb2_rules[RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
            // sit to the left of the right button (id 16)
            rb2_rules[RelativeLayout.LEFT_OF] = 16;
            secondRightButton.setPadding(sidePadding, 0, 0, 0);

        } else {
            secondRightButton.setPadding(sidePadding, 0, sidePadding, 0);
            // -1 is RelativeLayout.TRUE, which pins the button to the parent's right edge. LEFT_OF
            // = 0 clears the anchor id.
            rb2_rules[RelativeLayout.ALIGN_PARENT_RIGHT] = -1;
            rb2_rules[RelativeLayout.LEFT_OF] = 0;
            setTitleMargin(false);
        }
        secondRightButton.setVisibility(visibility);
    }

    /**
     * First tries the argument as a colour resource id. If that lookup throws, the value is used
     * as a raw ARGB colour, e.g. 0xFFFF0000 is not a resource id and so is used directly.
     */
    public void setRightBtnTextColor(int color) {
        getRightTextBnt();
        int clr = color;
        try {
            clr = getContext().getResources().getColor(color);
        } catch (Exception e) {
        }
        rightTextButton.setTextColor(clr);
    }

    public void setRightBtnTextShow(int visibility) {
    	if(visibility == View.GONE && rightTextButton == null){
    		return ;
    	}
        getRightTextBnt();
        rightTextButton.setVisibility(visibility);
    }

    public void setRightBtnTxt(String btnText) {
        getRightTextBnt();
        rightTextButton.setText(btnText);
        rightTextButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonClickListener(View.OnClickListener rightListener) {
        initRightButton();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(rightListener);
    }

    public void setRightButtonLongClickListener(OnLongClickListener longClickListener) {
        initRightButton();
        rightButton.setOnLongClickListener(longClickListener);
    }

    public void setRightImage(int res) {
        initRightButton();
        rightButton.setImageResource(res);
    }

    /**
     * Unlike setRightImageVisiable, this always creates the button, even just to hide it.
     */
    public void setRightImageShow(int visibility) {
        initRightButton();
        rightButton.setVisibility(visibility);
    }
    public void setRightImageVisiable(int visibility){
    	// Creates the button only when it already exists or the request is not GONE, so hiding a
    	// never-created button is a no-op.
    	if(rightButton != null || visibility != View.GONE ){
	    	initRightButton();
	    	rightButton.setVisibility(visibility);
    	}
    }

    /**
     * Sets the drawable as the right text button's background, behind its text.
     */
    public void setRightSendButtonImage(int resId) {
        getRightTextBnt();
        rightTextButton.setBackgroundResource(resId);
    }

    public void setRightTextButtonClickListener(OnClickListener l) {
        getRightTextBnt();
        CharSequence btnText = rightTextButton.getText();
        // The text must be set first. With empty text the button is hidden and the listener is
        // never attached, e.g. calling this before setRightBtnTxt("Send") leaves it GONE with no
        // listener.
        if (TextUtils.isEmpty(btnText.toString())) {
            rightTextButton.setVisibility(View.GONE);
        } else {
            rightTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setClickable(true);
            rightTextButton.setOnClickListener(l);
        }
    }
    public void setRightTextButtonClickableTextColor(boolean clickable){
    	getRightTextBnt();
    	// True gives the orange select colour and false gives the default banner colour; both are
    	// cached after the first read.
    	rightTextButton.setTextColor(clickable ? getSelectTextColor() : getDefaultBtnTextColor());
    }
    public void setTitle(int resId) {
        setTitle(getContext().getResources().getString(resId));
    }

    /**
     * Safe from the constructor onward, because titleView is created in initBar.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

}
