/*
 * Image view with its own drag and pinch-zoom handling. Each measure fits a bitmap drawable into
 * the view using ImageScaleCalculator and centres it; touch events then transform that matrix. A
 * drag translates from the matrix saved at the first touch. A second finger more than 10 px away
 * switches to zoom around the fingers' midpoint, scaled by the change in finger distance. A
 * release without any movement is reported as a click to the listener set by
 * setOnPhotoClickListener.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ShowPhotoView extends ImageView {

    private View.OnClickListener photoClickListener;

    /**
     * currentMatrix is what is shown; savedMatrix is the base each move event rebuilds from, so
     * transforms do not compound across events.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    private Matrix fitMatrix;
    private float viewWidth;
    private float viewHeight;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    int touchMode = NONE;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDistance = 1f;
    private boolean moved;

    public ShowPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Distance between the first two pointers: for (0,0) and (30,40) it is 50. It needs at least
     * two pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * Builds a matrix that scales the bitmap by the factors from ImageScaleCalculator and centres
     * it.
     * Nothing happens for non-bitmap drawables or a missing or recycled bitmap.
     */
    private void fitBitmap(){
        Drawable drawable = getDrawable();
        if (drawable == null || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) return;

        final float bmpWidth = bitmap.getWidth() * 1f;
        final float bmpHeight = bitmap.getHeight() * 1f;
        fitMatrix = new Matrix();
        float[] scale = ImageScaleCalculator.computeScale(bmpWidth, bmpHeight, viewWidth, viewHeight);
        float scaleX = scale[0];
        float scaleY = scale[1];
        fitMatrix.postScale(scaleX, scaleY);
        // Offsets centre the scaled bitmap: a 100x50 bitmap scaled by 2 in a 300x300 view gives dx
        // 50 and dy 100. When the scaled image is larger than the view, negative offsets are
        // clamped so the top-left stays at the origin.
        float dx = 1f * (viewWidth  - bmpWidth * scaleX) / 2;
        float dy = 1f * (viewHeight - bmpHeight * scaleY) / 2;

        if (dx < 0) dx = 0;
        if (dy < 0)  dy = 0;

        fitMatrix.postTranslate(dx, dy);
        setImageMatrix(fitMatrix);
    }

    private void setMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes come from the measure specs, and the fit is recomputed on every measure, which
        // resets the shown matrix and discards any user zoom.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        fitBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix makes a new gesture continue from where
                // the last one left off.
                currentMatrix.set(getImageMatrix());
                savedMatrix.set(currentMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // Fingers 10 px apart or closer are ignored, which keeps a near-zero base distance
                // out of the scale division.
                if (oldDistance > 10f) {
                    savedMatrix.set(currentMatrix);
                    setMidPoint(midPoint, event);
                    touchMode = ZOOM;
                }
                break;
            // A lift with no move event since the first touch counts as a click.
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (photoClickListener !=null) {
                        photoClickListener.onClick(this);
                    }
                }
                // 抬起后同样重置触摸模式
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move event, however small, cancels the click for this gesture.
                moved = true;
                if (touchMode == DRAG) {
                    currentMatrix.set(savedMatrix);
                    currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        currentMatrix.set(savedMatrix);
                        // Scale is relative to the distance when the zoom began: fingers going
                        // from 100 to 150 px apart apply 1.5 to savedMatrix.
                        float scale = newDistance / oldDistance;
                        currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
        }
        // The matrix is applied after every event, including down and up; returning true claims
        // the whole gesture.
        setImageMatrix(currentMatrix);
        return true;
    }

    public void setOnPhotoClickListener(OnClickListener listener) {
        this.photoClickListener = listener;
    }
}
