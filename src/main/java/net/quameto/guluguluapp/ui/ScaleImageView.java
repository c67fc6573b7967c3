/*
 * Image view that draws a bitmap scaled to cover its area, cropped to a rounded rectangle with an
 * optional colored border. updateScale takes the larger of the width and height ratios so the
 * image fills the view both ways and centers any horizontal overflow; onDraw turns that scale and
 * offset into a BitmapShader matrix and paints a rounded rect with it. Drawables that are not
 * bitmaps, and zero sizes, fall back to the parent's drawing. setSize fixes both the layout size
 * and the measured size, which onMeasure keeps applying afterwards.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ScaleImageView extends YoYoImageView {

	/**
	 * Pixels cut from the left of the scaled image so its horizontal overflow is centered.
	 */
	private float imageOffsetX;

	/**
	 * Size forced by setSize; 0 in either dimension leaves measuring to the parent class.
	 */
	private int measuredHeight;

	private int measuredWidth;

	private Matrix matrix;

	private Paint paint;

	private float scale;

	/**
	 * Drawing area, filled from getWidth and getHeight on the first draw while still 0 and kept
	 * after that.
	 */
	private int viewHeight;

	private int viewWidth;

	private int borderWidthPx;

	/** 圆角半径，默认是10 */
	private float cornerRadius;

	private int borderColor;

	public ScaleImageView(Context context) {
		super(context);
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.cornerRadius = 10;
		borderWidthPx = 0;
		borderColor = Color.WHITE;
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.cornerRadius = 10;
		borderWidthPx = 0;
		borderColor = Color.WHITE;
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.matrix = new Matrix();
		this.paint = new Paint();
		this.cornerRadius = 10;
		borderWidthPx = 0;
		borderColor = Color.WHITE;
	}

	/**
	 * Uses the larger ratio so both dimensions cover the view: a 100x200 view and a 100x100 bitmap
	 * give max(1, 2) = 2.
	 */
	public float computeScale(float bitmapWidth, float bitmapHegiht) {
		float scale = 1.0f;
		try {
			float scaleX = this.viewWidth * 1.f / bitmapWidth;
			float scaleY = this.viewHeight * 1.f / bitmapHegiht;
			scale = Math.max(scaleX, scaleY);
		} catch (Exception e) {

		}
		return scale;
	}

	public void setSize(int width, int height) {
		this.viewWidth = width;
		this.measuredWidth = width;
		this.viewHeight = height;
		this.measuredHeight = height;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Layout params change only when they exist and both sizes are nonzero.
		if (layoutParams != null && width != 0 && height != 0) {
			layoutParams.width = width;
			layoutParams.height = height;
			setLayoutParams(layoutParams);
		}
		if (this.measuredWidth == 0 || this.measuredHeight == 0) {

		} else {
			setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		}
		invalidate();
	}

	public void updateScale(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		try {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHegiht = bitmap.getHeight();
			this.scale = computeScale(bitmapWidth, bitmapHegiht);
			this.imageOffsetX = 0.0f;
			float imageWidth = (float) bitmap.getWidth() * this.scale;
			// Only horizontal overflow is centered; vertical overflow keeps the top and crops the
			// bottom. For a 100x200 view and 100x100 bitmap at scale 2, the 200 px width gives an
			// offset of (200 - 100) / 2 = 50.
			if (imageWidth > this.viewWidth) {
				this.imageOffsetX = (imageWidth - this.viewWidth) * 1.0f / 2f;
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Sets width and color together; a width of 0 or less drops the border and draws the image
	 * across the whole view.
	 */
	public void setBorderStyle(int widthPx, int color) {
		borderWidthPx = widthPx;
		borderColor = color;
		invalidate();
	}

	/**
	 * 自定义画内容，从不会修改imageview内容，只负责显示 这里默认是将bimape直接显示出来。
	 * 但是有一种需求是按比例缩放填满，宽度方向截取中间部分，因此需要将bitmape移动
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Once set, these values are not refreshed by later size changes unless setSize is called.
		if (this.viewWidth == 0) {
			this.viewWidth = getWidth();
		}
		if (this.viewHeight == 0) {
			this.viewHeight = getHeight();
		}
		if (this.viewWidth == 0 || this.viewHeight == 0 || getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) {
			super.onDraw(canvas);
			return;
		}

		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}

		// 计算缩放比例和水平偏移
		updateScale(bitmap);

		// 保存当前画布状态
		int save = canvas.getSaveCount();

		RectF rectBorder = null;
		RectF rectImage = null;
		Paint bgPaint = null;
		// 添加了边框
		if (borderWidthPx > 0) {
			// 绘制背景（边框）
			rectBorder = new RectF(0, 0, getWidth(), getHeight());
			// The border is a full-size rounded rect painted behind the image, which is inset by
			// the border width so the border shows around it.
			bgPaint = new Paint();
			bgPaint.setColor(borderColor);
			canvas.drawRoundRect(rectBorder, cornerRadius, cornerRadius, bgPaint);

			// 图片绘制区域需要缩小绘制
			rectImage = new RectF(borderWidthPx, borderWidthPx, viewWidth - borderWidthPx, viewHeight - borderWidthPx);
		} else {
			rectImage = new RectF(0, 0, viewWidth, viewHeight);
		}

		// 绘制图片
		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		this.matrix.reset();
		// 设置边框以后(rectImage 不等于 viewArea)，需要把图片设置到缩小的绘制区域中
		if (borderWidthPx > 0) {
			RectF viewArea = new RectF(0, 0, viewWidth, viewHeight);
			// Maps the full view area into the inset rect after the crop scale and offset are
			// applied.
			matrix.setRectToRect(viewArea, rectImage, Matrix.ScaleToFit.FILL);
		}

		// Pre-operations apply to bitmap points first: scale, then shift left by the offset, then
		// the optional mapping into the inset rect.
		this.matrix.preTranslate(-this.imageOffsetX, 0.0f);
		this.matrix.preScale(this.scale, this.scale);
		bitmapShader.setLocalMatrix(matrix);

		this.paint.reset();
		// 抗锯齿
		paint.setAntiAlias(true);
		paint.setShader(bitmapShader);
		// The shader paints only inside the rounded rect, which is what rounds the image's
		// corners.
		canvas.drawRoundRect(rectImage, cornerRadius, cornerRadius, paint);

		// 恢复画布所有save过的状态
		canvas.restoreToCount(save);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides the parent measurement only when setSize gave both dimensions.
		if (this.measuredWidth == 0 || this.measuredHeight == 0) {

		} else {
			setMeasuredDimension(this.measuredWidth, this.measuredHeight);
		}
	}

	public void setBorderWidth(float borderWidth) {
		// The float is truncated to whole pixels; an unchanged value does not trigger a redraw.
		if (borderWidthPx != (int) borderWidth) {
			this.borderWidthPx = (int) borderWidth;
			invalidate();
		}
	}

	/**
	 * An int argument selects this overload and is read as a dimension resource id, not a pixel
	 * width; pass a float for pixels.
	 */
	public void setBorderWidth(int resId) {
		setBorderWidth(getResources().getDimension(resId));
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;

		invalidate();
	}

	/**
	 * If the id is not found as a resource, the int itself becomes the radius; other failures
	 * leave the radius unchanged.
	 */
	public void setCornerRadius(int resId) {
		try {
			this.cornerRadius = getResources().getDimension(resId);
		} catch (Resources.NotFoundException e) {
			this.cornerRadius = resId;
		} catch (Exception e) {
		}
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}
}
