/*
 * An ImageView whose draw and dispatchDraw swallow any Throwable raised by the platform drawing,
 * so a failing draw leaves that frame incomplete instead of propagating the error.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YoYoImageView extends ImageView {
	
	public YoYoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YoYoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoYoImageView(Context context) {
		super(context);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Throwable ignore) {
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		try {
			super.draw(canvas);
		} catch (Throwable ignore) {
		}
	}

}
