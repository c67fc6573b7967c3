/*
 * Clips the parent's normal drawing to a rounded-rectangle or oval path, then strokes a border on
 * top after the clip is lifted. The setters only store a value and invalidate, so changes show on
 * the next draw. setImageSize also pins the measured size through onMeasure and, when the view has
 * them, through its layout params.
 */
package net.quameto.guluguluapp.ui.roundedimageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import net.quameto.guluguluapp.ui.YoYoImageView;

/**
 * An image view that draws its content clipped to a rounded rectangle (or an oval), with an
 * optional border drawn over the edge.
 */
public class RoundedImageView extends YoYoImageView {

	/** 圆角半径，默认是10 */
	private float cornerRadius = 10;

	/**
	 * When true, the oval path is used for both clip and border, and cornerRadius is ignored.
	 */
	private boolean oval;

	private float borderWidth;

	private int borderColor = Color.WHITE;

	/** Fixed display size from setImageSize, 0 when the layout decides. */
	private int imageWidth;

	private int imageHeight;

	private final Path clipPath = new Path();

	private final RectF rect = new RectF();

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
		invalidate();
	}

	/**
	 * An int is read as a dimension resource id; a value that is no resource is used as pixels,
	 * so setCornerRadius(0) gives square corners.
	 */
	public void setCornerRadius(int resId) {
		float radius;
		try {
			// An int literal such as setCornerRadius(10) resolves to this overload, so 10 is first
			// tried as a resource id and only then taken as 10 px. Pass a float to skip the
			// lookup.
			radius = getResources().getDimension(resId);
		} catch (Resources.NotFoundException e) {
			radius = resId;
		}
		setCornerRadius(radius);
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		invalidate();
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}

	public void setBorder(int borderWidth, int borderColor) {
		this.borderWidth = borderWidth;
		this.borderColor = borderColor;
		invalidate();
	}

	/**
	 * Fixes the size the view shows its image at; the layout params follow when the view has
	 * them. A zero side leaves the size to the layout.
	 */
	public void setImageSize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		// Both sides must be non-zero. onMeasure uses the same test, so setImageSize(100, 0)
		// stores the width but changes nothing shown.
		if (layoutParams != null && width != 0 && height != 0) {
			layoutParams.width = width;
			layoutParams.height = height;
			setLayoutParams(layoutParams);
		}
		requestLayout();
	}

	public void setDisplaySize(int width, int height) {
		setImageSize(width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measures first so its measured state is set; the fixed size then replaces the
		// result, whatever the measure specs allow.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (imageWidth != 0 && imageHeight != 0) {
			setMeasuredDimension(imageWidth, imageHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0 || (!oval && cornerRadius <= 0 && borderWidth <= 0)) {
			super.onDraw(canvas);
			return;
		}
		rect.set(0, 0, width, height);
		clipPath.reset();
		if (oval) {
			clipPath.addOval(rect, Path.Direction.CW);
		} else {
			clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// The clip is restored before the border is drawn, so the stroke is not cut by it.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);

		if (borderWidth > 0) {
			float half = borderWidth / 2f;
			// A stroke is centred on its path, so insetting by half the width keeps it inside the
			// view. With a width of 4, the rectangle runs from 2 to size minus 2.
			rect.set(half, half, width - half, height - half);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			if (oval) {
				canvas.drawOval(rect, borderPaint);
			} else {
				// The smaller radius makes the stroke's outer edge follow the clip corner: radius
				// 10 and width 4 give 8. A width of twice the radius or more gives 0.
				float radius = Math.max(0, cornerRadius - half);
				canvas.drawRoundRect(rect, radius, radius, borderPaint);
			}
		}
	}
}
