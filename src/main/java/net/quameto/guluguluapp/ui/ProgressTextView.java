/*
 * Draws a TextView that, in progress mode, skips normal text drawing and instead paints a rounded
 * track with a rounded fill whose length follows progress on a scale of 0 to 100. Outside progress
 * mode it draws as plain text. setProgress and setProgressType store their value and redraw.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 按钮进度文字类
 */
public class ProgressTextView extends TextView {

	private boolean progressMode = false;
	private int progress;
	/**
	 * A float, so progress / maxProgress below is float division rather than integer division.
	 */
	private static float maxProgress = 100f;
	private int barHeight = ScreenUtils.dpToPx(13);
	private int backgroundColor = getResources().getColor(R.color.cl_cc);
	private int progressColor = getResources().getColor(R.color.white);
	private Paint paint;
	private float padding = ScreenUtils.dpToPx(2);

	public ProgressTextView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Only the Context constructor calls initView; these two do not apply its white, centred text
	 * style.
	 */
	public ProgressTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
		setTextColor(getResources().getColor(R.color.white));
		setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.a_20));
		setGravity(Gravity.CENTER);
	}

	@Override
	public void draw(Canvas canvas) {
		if(!progressMode){
			super.draw(canvas);
		}else{
			if(paint == null){
				paint = new Paint();
				paint.setStyle(Style.FILL);
				paint.setAntiAlias(true);
			}
			
			// barHeight / 2 is integer division before widening, so an odd bar height loses half a
			// pixel.
			float r = barHeight/2;
			paint.setColor(backgroundColor);
			// Centres the track vertically: a 40 px view with a 26 px bar gives top 7 and bottom
			// 33.
			float top = 1f*(getHeight()-barHeight)/2;
			float bottom = getHeight() - top;
			RectF r1 = new RectF(0, top, getWidth(), bottom);
			canvas.drawRoundRect(r1, r, r, paint);
			if(progress > 0){
				paint.setColor(progressColor);
				// Fill length across the track minus padding on both sides: width 200, padding 4
				// and progress 50 give x = 0.5 × 192 = 96, so the fill runs from 4 to 100.
				float x = progress/maxProgress*(getWidth()-padding*2);
				float width = padding+x;
				//若进度条小于原型的半径,为右上及右下两个直角去除圆角
				if(width<r){
					float r2 = r-padding;//小圆的半径
					float y = (float) Math.sqrt(2*x*r2-x*x);
					RectF r3 = new RectF(padding, top+(r2-y+padding*2+2), width, 2*y);
					canvas.drawRoundRect(r3, r-padding,r-padding, paint);
				}else{
					// The fill is inset by padding at the top, bottom and left, with corner radius
					// r minus padding.
					RectF r3 = new RectF(padding, top+padding, width, bottom - padding);
					canvas.drawRoundRect(r3, r-padding,r-padding, paint);
				}
				
			}
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setProgressType(boolean isProgress) {
		progressMode = isProgress;
		invalidate();
	}
}
