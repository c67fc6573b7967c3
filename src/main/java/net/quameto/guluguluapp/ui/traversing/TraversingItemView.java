/*
 * A square item tile built in code. It has a name line at the bottom, a rounded image above it, a
 * disable overlay matching the image bounds, and a hint icon pinned to the image's top-left
 * corner, or its top-right after flipHint. onMeasure makes the image the largest square that fits
 * beside the hint and above the name. It uses negative margins so the hint icon straddles the
 * image corner. ellipsize shortens a name to the width left beside that icon.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TraversingItemView extends RelativeLayout {

	private RoundedImageView imageView;
	private ImageView disableImage;
	private TextView nameText;
	private ImageView hintImage;
	/**
	 * Half of a 27dp hint icon, used when the hint image has no drawable.
	 */
	private static final int hintHalfSize = ScreenUtils.dpToPx(27) / 2;
	private boolean hintAtEnd;
	private Rect textBounds = new Rect();
	
	public TraversingItemView(Context context) {
		super(context);

		initViews(context);
	}

	public TraversingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
	}
	
	public TraversingItemView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		initViews(context);
	}

	private void initViews(Context context) {
		nameText = new TextView(context);
		// Ids 0x10 (name) and 0x11 (image) tie the relative rules together. RelativeLayout
		// resolves them by id at layout time, so the name can reference the image before the image
		// is added.
		nameText.setId(0x10);
		nameText.setGravity(Gravity.CENTER);
		nameText.setTextColor(0xFFFDFEF6);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.t_25));
		nameText.setSingleLine();
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		// Aligning the name to both image edges gives it the image's width, which is what lets its
		// ellipsize setting cut long names.
		lp.addRule(ALIGN_LEFT, 0x11);
		lp.addRule(ALIGN_RIGHT, 0x11);
		addView(nameText, lp);		
		LayoutParams imageLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				 ViewGroup.LayoutParams.WRAP_CONTENT);
		imageLP.addRule(ABOVE, 0x10);
		imageView = new RoundedImageView(context);
		imageView.setId(0x11);
		addView(imageView, imageLP);
		
		disableImage = new ImageView(context);
		disableImage.setImageResource(R.drawable.bg_transparent_radius_xml);
		disableImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams disableLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT);
		// The overlay follows all four image edges, so it always covers exactly the image.
		disableLP.addRule(ALIGN_LEFT, 0x11);
		disableLP.addRule(ALIGN_RIGHT, 0x11);
		disableLP.addRule(ALIGN_TOP, 0x11);
		disableLP.addRule(ALIGN_BOTTOM, 0x11);
		addView(disableImage, disableLP);
		
		LayoutParams hintLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
				 LayoutParams.WRAP_CONTENT);
		hintLP.addRule(ALIGN_LEFT, 0x11);
		hintLP.addRule(ALIGN_TOP, 0x11);
		hintImage = new ImageView(context);
		hintImage.setImageResource(R.drawable.chuangyue_del);
		addView(hintImage, hintLP);
	}

	private String truncateText(String text, int availableWidth){
		
		// Drops one trailing character per call until the text fits or is empty, then always
		// appends an ellipsis. The recursion depth can reach the text length.
		nameText.getPaint().getTextBounds(text, 0, text.length(), textBounds);
		if (textBounds.width() - availableWidth > 0 && text.length() > 0){
			
			return truncateText(text.substring(0, text.length() - 1), availableWidth);
		}else{
			
			return text + "\u2026";
		}
	}

	public String ellipsize(String text, int width){
		
		// A null text or a non-positive width returns the text unchanged.
		if(text != null && width > 0){
			
			int hintWidth = 0;
			Drawable drawable = hintImage.getDrawable();
			if (drawable == null){
				
				hintWidth = hintHalfSize * 2;
			}else{
				
				hintWidth = drawable.getIntrinsicWidth();
			}
			String ellipsis = "\u2026";
			nameText.getPaint().getTextBounds(ellipsis, 0, ellipsis.length(), textBounds);
			int ellipsisWidth = textBounds.width();
			// Example: width 200 with a 54px hint leaves 146. A 180px name overflows, so with a
			// 10px ellipsis it is cut to fit 126 and then gets the ellipsis.
			width -= hintWidth;
			nameText.getPaint().getTextBounds(text, 0, text.length(), textBounds);
			if (textBounds.width() - width > 0){
				
				width -= ellipsisWidth * 2;
				text = truncateText(text, width);
			}
		}
		return text;
	}

	public void flipHint(){
		
		hintAtEnd = true;
		LayoutParams lp = (LayoutParams) hintImage.getLayoutParams();
		hintImage.setImageResource(R.drawable.chuangyue_del2);
		// getRules returns the live rule array of these params, so editing it moves the hint to
		// the image's top-right on the next layout. hintAtEnd makes onMeasure use a negative right
		// margin instead of a left one.
		int[] rules = lp.getRules();
		rules[ALIGN_LEFT] = 0;
		rules[ALIGN_RIGHT] = 0x11;
	}
	
	public int[] measureView(View view) {
		int[] bounds = new int[2];
		int measureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		view.measure(measureSpec, measureSpec);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		bounds[0] = width;
		bounds[1] = height;
		return bounds;
	}
	
	public ImageView getDisableIV(){
		
		return disableImage;
	}
	
	public ImageView getHintIV(){
		
		return hintImage;
	}
	
	public RoundedImageView getImageView(){
		
		return imageView;
	}
	
	public TextView getNameTV(){
		
		return nameText;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// A zero dimension, as an UNSPECIFIED spec would report, leaves child params untouched.
		if (width == 0 || height == 0){
			
			return;
		}
		LayoutParams hintLP = (LayoutParams) hintImage.getLayoutParams();
		Drawable drawable = hintImage.getDrawable();
		// Half the hint's size is both the negative margin that pushes the hint past the image
		// corner and the margin that keeps the image clear of the view edge.
		int hintWidth = drawable == null ? hintHalfSize : drawable.getIntrinsicWidth() / 2;
		int hintHeight = drawable == null ? hintHalfSize : drawable.getIntrinsicHeight() / 2;
		if (hintAtEnd){
			
			hintLP.setMargins(0, -hintHeight, -hintWidth, 0);
		}else{
			
			hintLP.setMargins(-hintWidth, -hintHeight, 0, 0);
		}
		
		int[] size = measureView(nameText);
		// Example: a 200x240 spec with a 54x54 hint and a 30px name leaves 146 by 183, so the
		// image becomes a 146px square.
		width -= hintWidth * 2;
		height -= size[1] + hintHeight;
		int side = Math.min(width, height);
		LayoutParams imageLP = (LayoutParams) imageView.getLayoutParams();
		imageLP.width = side;
		imageLP.height = side;
		imageLP.setMargins(hintWidth, hintHeight, hintWidth, 0);
	}

	public void setDisableShow(boolean show) {

		// Switches the overlay between the rounded translucent drawable and a fully transparent
		// colour, keeping the view in place either way.
		disableImage.setImageResource(show ?
								R.drawable.bg_transparent_radius_xml
								: R.color.transparent);
	}
}
