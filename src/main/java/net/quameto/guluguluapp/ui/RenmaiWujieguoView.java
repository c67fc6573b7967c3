/*
 * Draws one of three fixed bitmap layouts and sizes itself to match: a single centered image when
 * isFriend is set, a line image once showLine has loaded it, and otherwise two copies of an arrow
 * image flanking a center image. onDraw and onMeasure test the same conditions in the same order,
 * so the friend case wins over the line and the measured size fits what is drawn. Both setters
 * invalidate and request layout because switching layouts changes the view's size.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class RenmaiWujieguoView extends View {

	private BitmapDrawable wujieguoDrawable;
	private BitmapDrawable haoyouDrawable;
	private BitmapDrawable jiantouDrawable;
	private BitmapDrawable lineDrawable;
	private boolean isFriend;
	private boolean lineShown;
	/**
	 * Width given to the friend layout; the friend image is centered horizontally inside it.
	 */
	int friendWidth = ScreenUtils.dpToPx(75);
	int fullWidth = ScreenUtils.dpToPx(145);
	
	public RenmaiWujieguoView(Context context) {
		super(context);
		loadDrawables(context);

	}

	public RenmaiWujieguoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDrawables(context);
	}

	public RenmaiWujieguoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadDrawables(context);
	}

	private void loadDrawables(Context context) {
		this.wujieguoDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.renmai_wujieguo);
		this.haoyouDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.renmai_haoyou);
		this.jiantouDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.renmai_jiantou);
	}
	
	/**
	 * The line bitmap is loaded only when first needed; setFriend(true) still takes precedence
	 * over it.
	 */
	public void showLine() {
		this.lineDrawable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.renmai_line);
		this.lineShown = true;
		invalidate();
		requestLayout();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (this.isFriend) {
			float startLeft = (friendWidth - this.haoyouDrawable.getIntrinsicWidth()) * 1.0f / 2.0f;
			canvas.save();
			canvas.drawBitmap(this.haoyouDrawable.getBitmap(), startLeft, 0, null);
			canvas.restore();
		} else if (this.lineShown && this.lineDrawable != null) {
			canvas.save();
			canvas.drawBitmap(this.lineDrawable.getBitmap(), 0, 0, null);
			canvas.restore();
		} else {
			canvas.save();
			
			// Spacing that leaves four equal gaps: before the first arrow, on each side of the
			// center image and after the second arrow. With fullWidth 290, arrow 30 and center
			// 150: (290 - 60 - 150) / 4 = 20, placing images at 20, 70 and 240 and ending at 270
			// with 20 left over.
			float leftMargin = (float)(fullWidth - this.jiantouDrawable.getIntrinsicWidth() * 2 - this.wujieguoDrawable.getIntrinsicWidth()) * 1.0f / 4.0f;
			
			// Centers the arrows vertically against the center image, which sets the view's
			// height.
			float jiantouTop = (this.wujieguoDrawable.getIntrinsicHeight() - this.jiantouDrawable.getIntrinsicHeight()) * 1.0f / 2.0f;
			
			canvas.drawBitmap(this.jiantouDrawable.getBitmap(), leftMargin, jiantouTop, null);
			
			float width1 = leftMargin + this.jiantouDrawable.getIntrinsicWidth();
			float width2 = width1 + leftMargin;
			canvas.drawBitmap(this.wujieguoDrawable.getBitmap(), width2, 0, null);
			
			float width3 = width2 + this.wujieguoDrawable.getIntrinsicWidth() + leftMargin;
			canvas.drawBitmap(this.jiantouDrawable.getBitmap(), width3, jiantouTop, null);
			
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (this.isFriend) {
			setMeasuredDimension(friendWidth, this.haoyouDrawable.getIntrinsicHeight());
		} else if (this.lineShown && this.lineDrawable != null) {
			setMeasuredDimension(this.lineDrawable.getIntrinsicWidth(), this.lineDrawable.getIntrinsicHeight());
		} else {
			setMeasuredDimension(fullWidth, this.wujieguoDrawable.getIntrinsicHeight());
		}
	}

	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
		// Clearing lineShown means setFriend(false) returns to the arrows layout, not the line.
		this.lineShown = false;
		invalidate();
		requestLayout();
	}
}
