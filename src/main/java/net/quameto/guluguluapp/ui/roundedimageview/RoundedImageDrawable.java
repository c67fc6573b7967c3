/*
 * Paints a bitmap by filling a rectangle with a clamped BitmapShader, whose local matrix does the
 * scaling and placing. updateShaderMatrix recomputes that matrix and the rectangle to fill from
 * the bounds and the scale type. It runs whenever either of those changes, so draw only has to
 * fill drawRect.
 */
package net.quameto.guluguluapp.ui.roundedimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * A drawable showing a bitmap in its bounds the way an ImageView would for the given scale type
 * (FIT_CENTER by default), drawn through a bitmap shader.
 */
public class RoundedImageDrawable extends Drawable {

	private final Bitmap bitmap;

	private final Paint paint;

	private final Matrix shaderMatrix = new Matrix();

	private final RectF drawRect = new RectF();

	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

	public RoundedImageDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// CLAMP would smear edge pixels outside the placed bitmap, but drawRect never reaches past
		// it.
		this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		if (scaleType == null) {
			scaleType = ImageView.ScaleType.FIT_CENTER;
		}
		// Setting the same type again does no work and causes no redraw.
		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;
			updateShaderMatrix();
			invalidateSelf();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateShaderMatrix();
	}

	private void updateShaderMatrix() {
		Rect bounds = getBounds();
		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		float vw = bounds.width();
		float vh = bounds.height();
		shaderMatrix.reset();
		// With no area to fit, drawRect simply takes the bounds.
		if (bw <= 0 || bh <= 0 || vw <= 0 || vh <= 0) {
			drawRect.set(bounds);
			return;
		}
		switch (scaleType) {
		case CENTER: {
			// No scaling, and offsets are rounded to whole pixels. A 60x200 bitmap in 100x100
			// bounds gets dx 20 and dy -50, and drawRect runs from 20,0 to 80,100, so only the
			// middle of its height shows.
			float dx = Math.round((vw - bw) / 2f);
			float dy = Math.round((vh - bh) / 2f);
			shaderMatrix.setTranslate(bounds.left + dx, bounds.top + dy);
			drawRect.set(bounds.left + Math.max(0, dx), bounds.top + Math.max(0, dy),
					bounds.left + Math.min(vw, dx + bw), bounds.top + Math.min(vh, dy + bh));
			break;
		}
		case CENTER_CROP: {
			// The larger ratio covers the bounds and crops the overflow. For example, 200x200 in
			// 100x50 gives scale 0.5, a 100x100 image and dy -25.
			float scale = Math.max(vw / bw, vh / bh);
			float dx = (vw - bw * scale) / 2f;
			float dy = (vh - bh * scale) / 2f;
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(bounds.left + dx, bounds.top + dy);
			drawRect.set(bounds);
			break;
		}
		case FIT_XY:
			shaderMatrix.setScale(vw / bw, vh / bh);
			shaderMatrix.postTranslate(bounds.left, bounds.top);
			drawRect.set(bounds);
			break;
		default: {
			// FIT_CENTER, FIT_START, FIT_END, CENTER_INSIDE and MATRIX keep the whole bitmap.
			float scale = Math.min(vw / bw, vh / bh);
			if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
				// CENTER_INSIDE may shrink the bitmap but never enlarges it.
				scale = Math.min(1f, scale);
			}
			float sw = bw * scale;
			float sh = bh * scale;
			float dx;
			float dy;
			// MATRIX uses no custom matrix here and is placed like FIT_START.
			if (scaleType == ImageView.ScaleType.FIT_START || scaleType == ImageView.ScaleType.MATRIX) {
				dx = 0;
				dy = 0;
			} else if (scaleType == ImageView.ScaleType.FIT_END) {
				dx = vw - sw;
				dy = vh - sh;
			} else {
				dx = (vw - sw) / 2f;
				dy = (vh - sh) / 2f;
			}
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(bounds.left + dx, bounds.top + dy);
			drawRect.set(bounds.left + dx, bounds.top + dy, bounds.left + dx + sw, bounds.top + dy + sh);
			break;
		}
		}
		paint.getShader().setLocalMatrix(shaderMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap would throw, so draw does nothing instead.
		if (bitmap.isRecycled()) {
			return;
		}
		canvas.drawRect(drawRect, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
