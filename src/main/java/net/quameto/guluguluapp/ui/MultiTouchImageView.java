/*
 * Drives the image matrix from touch input: one finger drags, and a second finger more than 10 px
 * away switches to pinch zoom. Each move recomputes from startMatrix, so changes don't add up
 * across events. When the finger lifts, the image is scaled up if it is smaller than the cut frame
 * and shifted so no gap shows inside the frame. fitToFrame runs on every measure, so the cut frame
 * must be set before layout for the first fit to happen.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Image view that moves and pinch-scales its image, keeping it covering the cut frame.
 */
public class MultiTouchImageView extends ImageView {

	public MultiTouchImageView(Context context) {
		super(context);
	}

	public MultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float viewWidth;
	private float viewHeight;

	Matrix currentMatrix = new Matrix();
	Matrix startMatrix = new Matrix();

	/**
	 * Gesture state: 0 is idle, 1 is a one-finger drag and 2 is a pinch.
	 */
	int mode = 0;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	
	private OnClickListener photoClickListener;
	
	private CutImageFrame cutFrame;

	/**
	 * Distance between the first two pointers; for example, pointers at (0, 0) and (30, 40) give
	 * 50.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	private boolean moved;

	private Matrix tempMatrix = new Matrix();

	/**
	 * Scales the image so it covers the cut frame on both axes, then centres it in the view.
	 * Example: a 300×300 frame over a 600×400 intrinsic image gives max(0.5, 0.75) = 0.75.
	 */
	private void fitToFrame() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;
		if (cutFrame == null || cutFrame.getFrame() == null)
			return;
		
		Rect cutImageFrame = cutFrame.getFrame();
		
		float imageWidth = drawable.getIntrinsicWidth() * 1f;
		float imageHeight = drawable.getIntrinsicHeight() * 1f;
		
		tempMatrix.set(getImageMatrix());
		
		imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		tempMatrix.mapRect(imageRect);
		tempMatrix.reset();
		
		float scaleCutFrame =  Math.max(cutImageFrame.width() * 1f / imageWidth, cutImageFrame.height() * 1f/ imageHeight);
		
		// A ratio of exactly 1 keeps the current fitScale, which onDraw resets to 1 after each
		// draw.
		if (scaleCutFrame != 1f)
			fitScale = scaleCutFrame;

		tempMatrix.postScale(fitScale, fitScale);
		
		// Centres the scaled image: a 400 px wide view and a 600 px image at scale 0.75 give 450
		// px and a deltaX of -25.
		float deltaX = (viewWidth - fitScale * imageWidth) * 1f / 2;
		float deltaY = (viewHeight - fitScale * imageHeight) * 1f / 2;
		
		tempMatrix.postTranslate(deltaX, deltaY);//从这里可以看到fit 策略是缩放之后移动到中心点
		
		setImageMatrix(tempMatrix);
	}
	
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	RectF imageRect = new RectF();
	float fitScale = 1f;
	
	private void updateImageRect() {
		if (getDrawable() == null)
			return;
		currentMatrix.set(getImageMatrix());
		imageRect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		currentMatrix.mapRect(imageRect);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		fitScale = 1f;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the sizes from the measure specs rather than from the measured result, and the
		// refit that follows replaces any pan or zoom the user has made.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		fitToFrame();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			currentMatrix.set(getImageMatrix());
			startMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());//这里是DOWN
			mode = 1;
			moved = false;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && photoClickListener != null) {
				photoClickListener.onClick(this);
			}
			// cut image translate to proper place.
			if (cutFrame != null && cutFrame.getFrame() != null) {
				updateImageRect();
				Rect cutImageFrame = cutFrame.getFrame();
				// If the image has ended up smaller than the frame on either axis, it is scaled up
				// by the larger shortfall: a 200×150 image over a 300×300 frame gives max(1.5, 2)
				// = 2.
				if (imageRect.width() < cutImageFrame.width() || imageRect.height() < cutImageFrame.height()) {
					
					currentMatrix.reset();
					currentMatrix.set(getImageMatrix());

					float scaleCutFrame =  Math.max(cutImageFrame.width() * 1f / imageRect.width(), cutImageFrame.height() * 1f / imageRect.height());
					currentMatrix.preScale(scaleCutFrame, scaleCutFrame);
					setImageMatrix(currentMatrix);
				}
				// Each edge gap is closed by shifting the image: a frame left of 50 with an image
				// left of 80 gives dx = -30. If both sides of one axis show a gap, the right or
				// bottom correction wins.
				updateImageRect();
				
				float dx = 0f;
				float dy = 0f;
				
				if (cutImageFrame.left < imageRect.left)
					dx = cutImageFrame.left - imageRect.left;
				
				if (cutImageFrame.right > imageRect.right)
					dx = cutImageFrame.right - imageRect.right;
				
				if (cutImageFrame.top < imageRect.top)
					dy = cutImageFrame.top - imageRect.top;
				
				if (cutImageFrame.bottom > imageRect.bottom)
					dy = cutImageFrame.bottom - imageRect.bottom;
				
				// No break follows, so the lift falls through and resets the mode to idle; the
				// shifted matrix is applied at the end of the method.
				currentMatrix.postTranslate(dx, dy);
				
			}
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			moved = true;
			if (mode == 1) {
				currentMatrix.set(startMatrix);//这里是一个offset移动  这样就可以消除双指移动带来的影响
				currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (mode == 2) {
				float newDist = spacing(event);
				// Moves are ignored while the fingers are within 10 px of each other. Otherwise
				// the scale is relative to the pinch start, so 100 px growing to 150 px zooms 1.5
				// times around the midpoint.
				if (newDist > 10) {
					currentMatrix.set(startMatrix);
					float scale = (newDist / oldDist);
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Zoom starts only when the fingers are more than 10 px apart, so oldDist is never
			// tiny when it is used as a divisor.
			if (oldDist > 10f) {
				startMatrix.set(currentMatrix);
				midPoint(midPoint, event);
				mode = 2;
			}
			break;
		}
		// Every event re-applies currentMatrix, even when nothing changed, and returning true
		// keeps the later events of the gesture coming to this view.
		setImageMatrix(currentMatrix);
		return true;
	}
	
	public void setCutImageFrame(CutImageFrame cutFrame) {
		this.cutFrame = cutFrame;
	}

	public void setOnPhotoClickListener(OnClickListener listener) {
		this.photoClickListener = listener;
	}
}
