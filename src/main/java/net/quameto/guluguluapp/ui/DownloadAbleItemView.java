/*
 * Builds a list row in code: a rounded avatar on the left, a one-line title and a second line to
 * its right, a small progress button pinned right and vertically centred, and a hairline divider
 * along the bottom. The children are tied together by fixed integer ids that the RelativeLayout
 * rules reference, and every constructor funnels into initViews once. Callers fill the row through
 * setters. A top-left badge and a bottom notice line are created only on first need, and showing
 * the notice raises the row's minimum height from minHeight (85dp by default) to 100dp.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class DownloadAbleItemView extends RelativeLayout {

	private static int marginTiny = ScreenUtils.dpToPx(5f);
	private static int marginLarge = ScreenUtils.dpToPx(15f);
	private static int marginSmall = ScreenUtils.dpToPx(10f);

	private ProgressTextView buttonProgressView;
	private TextView notifyView, secondLineView, titleView;
	private ImageView newStateView;
	private RoundedImageView avatarView;
	private View dividerView;

	/**
	 * Defaults read by the constructors without size arguments; field initializers run after
	 * super() returns, so these already hold pixel values when initViews is called.
	 */
	private int minHeight = ScreenUtils.dpToPx(85);
	private int expandedHeight = ScreenUtils.dpToPx(100);
	private int avatarSize = ScreenUtils.dpToPx(50);

	public ProgressTextView getButtonProgressView() {
		return buttonProgressView;
	}

	public DownloadAbleItemView(Context context) {
		super(context);
		initViews(context, avatarSize, minHeight);
	}

	/**
	 * The given avatar size, in pixels, sizes the avatar's layout only; the avatarSize field keeps
	 * its 50dp default.
	 */
	public DownloadAbleItemView(Context context, int avatarSize, int minHeight) {
		super(context);
		initViews(context, avatarSize, minHeight);
	}

	public DownloadAbleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, avatarSize, minHeight);
	}

	public DownloadAbleItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, avatarSize, minHeight);
	}

	/**
	 * Truncates the float pixel dimension, so 15.75px becomes 15.
	 */
	private int toPixelSize(int dimenResId) {
		return (int) getResources().getDimension(dimenResId);
	}

	/**
	 * Adds the badge on first use, anchored to the row's top-left corner; later calls reuse the
	 * same view.
	 */
	private void ensureNewStateView() {
		if (newStateView == null) {
			newStateView = new ImageView(getContext());
			newStateView.setImageResource(R.drawable.new_icon);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			addView(newStateView, params);
		}
	}
	
	private void initViews(Context context, int avatarSize, int minHeight) {
		this.minHeight = minHeight;
		
        this.setBackgroundResource(R.drawable.list_item_selector);
		
		this.setMinimumHeight(this.minHeight);
		
		avatarView = new RoundedImageView(context);
		// Fixed ids let the RelativeLayout rules below point at siblings; they only need to be
		// distinct within this row.
		avatarView.setId(17);
		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		avatarParams.leftMargin = toPixelSize(R.dimen.left_margins);
		avatarParams.topMargin = marginLarge;
		avatarParams.addRule(ALIGN_PARENT_LEFT);
		addView(avatarView, avatarParams);

		titleView = new TextView(getContext());
		titleView.setId(18);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		styleText(titleView, 32, R.color.cl_4c);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// 20dp from the top: 5dp below the avatar's 15dp top edge.
		titleParams.topMargin = marginLarge + marginTiny;

		titleParams.leftMargin = marginSmall;
		// RelativeLayout resolves id rules at layout time, so pointing at id 19 before that view
		// is added still works.
		titleParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		// the progress button (id 19) is created further below
		titleParams.addRule(RelativeLayout.LEFT_OF, 19);
		addView(titleView, titleParams);

		secondLineView = new TextView(getContext());
		secondLineView.setEllipsize(TextUtils.TruncateAt.END);
		secondLineView.setId(21);
		styleText(secondLineView, 24, R.color.cl_99);
		RelativeLayout.LayoutParams secondLineViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// With the default 50dp avatar this is 15 + 50 - 12 - 5 = 48dp; 12dp is this line's text
		// size (24 halved in styleText), so the line sits just above the avatar's bottom edge at
		// 65dp.
		secondLineViewParams.topMargin = marginLarge + avatarSize - ScreenUtils.dpToPx(12f) - marginTiny;

		// Aligning with the title's left edge inherits its position right of the avatar.
		secondLineViewParams.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		secondLineViewParams.addRule(RelativeLayout.LEFT_OF, 19);
		addView(secondLineView, secondLineViewParams);
		
		dividerView = new View(getContext());
		dividerView.setBackgroundResource(R.drawable.divider_line_xml);
		RelativeLayout.LayoutParams dividerViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DeviceUtil.hairlinePx);
		dividerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(dividerView, dividerViewParams);
		
		buttonProgressView = new ProgressTextView(getContext());
		buttonProgressView.setId(19);
		
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(50),
                ScreenUtils.dpToPx(25));

		buttonParams.rightMargin = marginSmall;
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The 50x25dp button is centred vertically, so it stays centred when the notice line makes
		// the row taller.
		buttonParams.addRule(CENTER_VERTICAL);
		addView(buttonProgressView, buttonParams);
	}

	private void styleText(TextView view, float sizeDip, int colorId) {

		// sizeDip is in half-dp units: 32 becomes 16dp, then pixels; given in pixels with
		// COMPLEX_UNIT_PX, the size gets no further scaling from TextView.
		final float size = ScreenUtils.dpToPxFloat(sizeDip / 2f);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		view.setTextColor(getColorById(colorId));
		view.setSingleLine();
		view.setEllipsize(TextUtils.TruncateAt.END);
	}

	@SuppressWarnings("deprecation")
	private int getColorById(int resId) {
		return getResources().getColor(resId);
	}

	public void setAvatar(String uri) {

		// A null uri is passed on as the literal string "empty", so the loader never receives
		// null.
		MultimediaUtil.loadImage(uri == null ? "empty" : uri, avatarView, R.drawable.quanziyonghu_xiao);

	}

	/**
	 * Edits the existing params in place; nothing here requests a layout, so the new margin shows
	 * on the next layout pass.
	 */
	public void setAvatarLeftMargin(int left) {
		((RelativeLayout.LayoutParams) avatarView.getLayoutParams()).leftMargin = left;
	}
	
	/**
	 * Indents the divider's left end; the params are edited in place, as in setAvatarLeftMargin.
	 */
	public void setDividerLineLeftMargin(int left) {
		((RelativeLayout.LayoutParams) dividerView.getLayoutParams()).leftMargin = left;
	}

	public void setNewStateViewVisibility(int visibility) {
		// Returns early when hiding a badge that was never created, so GONE never allocates it, or
		// when the visibility already matches; VISIBLE or INVISIBLE on a missing badge creates it
		// first.
		if((newStateView==null&&visibility==View.GONE) || (newStateView!=null&&newStateView.getVisibility()==visibility)){
			return ;
		}
		ensureNewStateView();
		newStateView.setVisibility(visibility);
	}

	/**
	 * Built once: 11dp text (22 halved) with an icon drawn at its intrinsic size, 15dp bottom
	 * padding, left-aligned with the avatar and pinned to the row's bottom.
	 */
	private void ensureNotifyView() {
		if (notifyView == null) {
			notifyView = new TextView(getContext());
			styleText(notifyView, 22f, R.color.cl_ff4e00);

			Drawable iconDrawable = getResources().getDrawable(R.drawable.youxinews);
			ViewUtil.setCompoundDrawableWithPadding(notifyView, iconDrawable, iconDrawable.getIntrinsicWidth(),
					iconDrawable.getIntrinsicHeight());

			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			notifyView.setPadding(0, 0, 0, marginLarge);
			params.addRule(RelativeLayout.ALIGN_LEFT, avatarView.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(notifyView, params);
		}
	}

	public void setNotify(String text) {
		// An empty notice on a row with no notice view, or one already hidden, changes nothing, so
		// the view is never created just to be hidden.
		if(TextUtils.isEmpty(text)&&(notifyView==null||notifyView.getVisibility()==View.GONE)){
			return;
		}
		ensureNotifyView();

		// Empty text restores the base minimum height and hides the line; non-empty text raises
		// the minimum to expandedHeight (100dp) to make room under the avatar.
		if (TextUtils.isEmpty(text)) {
			this.setMinimumHeight( this.minHeight);
			notifyView.setVisibility(View.GONE);
		} else {
			this.setMinimumHeight(this.expandedHeight);
			notifyView.setVisibility(View.VISIBLE);
		}

		// Set in both branches, so an emptied notice also drops its old text.
		notifyView.setText(text);
	}

	public void setSecondLineText(String text) {
		secondLineView.setText(text);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

}
