/*
 * Image view that animates a bitmap between a small source rectangle and a centred fit inside the
 * view, over a black background whose alpha fades along with it. Callers set the source with
 * setOriginRect, then call transformIn or transformOut. The next onDraw builds a TransformState
 * from the bitmap and view sizes, draws the first frame and starts a 300 ms animator over scale,
 * left, top, width, height and alpha. Outside a transform state, or for non-bitmap drawables, it
 * paints opaque black and draws normally.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import net.quameto.guluguluapp.util.DeviceUtil;

public class SmoothImageView extends ImageView{
    private Bitmap bitmap;
    private Paint paint;
    /**
     * In the origin rectangle, originWidth and originHeight become left and top, while originX and
     * originY become width and height; originHeight has the status bar height subtracted.
     */
    private int originX;
    private int originY;
    private int originWidth;
    private int originHeight;

    TransformState transform;//存状态
    private Matrix drawMatrix;//存矩阵用于坐标转换

    /**
     * Set by transformIn and transformOut and cleared by onDraw once the animator starts, so each
     * call starts one animation.
     */
    private boolean needsTransform = false;//表示是否需要开启动画

    public static final int STATE_NORMAL = 0;//初始状态
    public static final int STATE_TRANSFORM_IN = 1;//打开过程中
    public static final int STATE_TRANSFORM_OUT = 2;//关闭动画中
    int state = STATE_NORMAL;

    OnTransformListener transformListener;//动画监听器
    private final int backgroundColor = Color.BLACK;//background总是黑色
    /**
     * Alpha of the black background paint, from 0 to 255; it is used only while a transform state
     * is active.
     */
    int alpha = 0;

    public SmoothImageView(Context context) {
        super(context);
        initPaint();
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SmoothImageView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    //使用反射机制获取statusBar的高度
    public static int getStatusBarHeight(Context context) {
        // Any failure in the reflective lookup prints the trace and returns 0, in which case no
        // status bar offset is subtracted.
        Class<?> c = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int x = 0, sbar = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    //animation transformIn和transformOut
    private void startTransformAnimation(final int finallyState) {
        // Does nothing until a TransformState exists; onDraw creates it before calling this.
        if (transform != null) {
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            // Transforming in runs from origin to target with alpha 0 to 255; any other state runs
            // the same values in reverse.
            if(finallyState == STATE_TRANSFORM_IN){
                animator.setValues(
                        PropertyValuesHolder.ofFloat("scale", transform.startScale, transform.endScale),
                        PropertyValuesHolder.ofFloat("left", transform.originRect.left, transform.targetRect.left),
                        PropertyValuesHolder.ofFloat("top", transform.originRect.top, transform.targetRect.top),
                        PropertyValuesHolder.ofFloat("width", transform.originRect.width, transform.targetRect.width),
                        PropertyValuesHolder.ofFloat("height", transform.originRect.height, transform.targetRect.height),
                        PropertyValuesHolder.ofInt("alpha", 0, 255));
            } else {
                animator.setValues(
                        PropertyValuesHolder.ofFloat("scale", transform.endScale, transform.startScale),
                        PropertyValuesHolder.ofFloat("left", transform.targetRect.left, transform.originRect.left),
                        PropertyValuesHolder.ofFloat("top", transform.targetRect.top, transform.originRect.top),
                        PropertyValuesHolder.ofFloat("width", transform.targetRect.width, transform.originRect.width),
                        PropertyValuesHolder.ofFloat("height", transform.targetRect.height, transform.originRect.height),
                        PropertyValuesHolder.ofInt("alpha", 255, 0));
            }
            animator.addUpdateListener(new SmoothImageUpdateListener(this));
            animator.addListener(new SmoothImageAnimatorListener(this, finallyState));
            animator.start();
        }
    }

    private void initPaint() {
        drawMatrix = new Matrix();
        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
    }

    //自动转坐标的方法
    private void initTransform() {
        if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) { // 非bitmapDrawable不做处理
            return;
        }
        //获取drawable的bitmap
        if(bitmap == null || bitmap.isRecycled()){
            // The bitmap is kept in a field and re-read only when it is missing or recycled;
            // setOriginRect clears it.
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        // Built once per origin and only after layout, because the end scale and the centring both
        // use the view size.
        if (transform == null && getWidth() != 0 && getHeight() != 0) {
            transform = new TransformState(this);
            //开始的放大比例。由于图片是按照xy最小值做填充的，所以在放大的时候按照xy中的最大值放大
            float startScale = 1f * originX / bitmap.getWidth();
            float scaleY = 1f * originY / bitmap.getHeight();
            if (!(startScale > scaleY)) {
                startScale = scaleY;
            }
            transform.startScale = startScale;//记录开始scale值
            float widthScale = 1f * getWidth() / bitmap.getWidth();//view宽度与bitmap宽度之比
            float heightScale = 1f * getHeight() / bitmap.getHeight();//view高度与bitmap高度之比
            //若widthScale < heightScale则endScale取widthScale反之取heightScale
            transform.endScale = heightScale;
            if (widthScale < heightScale) {//结束的放缩比例。由于图片要全部显示，所以按照xy最小的比例放大
                transform.endScale = widthScale;
            }

            //计算transformStart 的区域坐标
            transform.originRect = new ViewRect(this);
            transform.originRect.left = originWidth;
            transform.originRect.top = originHeight;
            transform.originRect.width = originX;
            transform.originRect.height = originY;
            //计算transformEnd的区域坐标
            transform.targetRect = new ViewRect(this);
            // Example: a 1080x1920 view and a 540x540 bitmap give ratios 2 and about 3.56, so
            // endScale is 2 and the target is 1080x1080 at left 0, top 420.
            float deltaWidth = bitmap.getWidth() * transform.endScale;
            float deltaHeight = bitmap.getHeight() * transform.endScale;
            transform.targetRect.left = (getWidth() - deltaWidth) / 2;
            transform.targetRect.top = (getHeight() - deltaHeight) / 2;
            transform.targetRect.width = deltaWidth;
            transform.targetRect.height = deltaHeight;

            // Starts empty and is replaced by a clone of the origin or target rectangle before the
            // first animated frame.
            transform.currentRect = new ViewRect(this);
        }
    }


    /**
     * Computed once per origin: 1 when the origin/bitmap width ratio is below the height ratio,
     * otherwise 0; setOriginRect resets it.
     */
    private int fitByWidth = -1;//-1表示尚未计算

    private void getBmpMatrix()
    {
        if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)
                || transform == null) {
            return;
        }
        if(bitmap == null || bitmap.isRecycled()){
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }

        // Scales the bitmap by the current animated scale. For example, a 400x400 bitmap at scale
        // 0.5 in a 100-wide rect is shifted by -(200-100)/2 = -50 horizontally, and the clip in
        // onDraw crops the overflow.
        drawMatrix.setScale(transform.currentScale, transform.currentScale);
        if (fitByWidth == -1) {
            try {
                fitByWidth = 1.0f * originX / bitmap.getWidth() < 1.0f * originY/bitmap.getHeight() ? 1 : 0;
            } catch(Throwable e){
                fitByWidth = 0;
            }
        }
        //横图或按宽填充时居中显示
        if (bitmap.getHeight() <= bitmap.getWidth() || fitByWidth == 1) {
            drawMatrix.postTranslate(-(transform.currentScale * bitmap.getWidth() - transform.currentRect.width) / 2,
                     -(transform.currentScale * bitmap.getHeight() - transform.currentRect.height) / 2);
        }
    }

    /**
     * 开启打开图片的动画
     */
    public void transformIn() {
        state = STATE_TRANSFORM_IN;
        // The work happens in drawing: the invalidate leads onDraw to set up the state and start
        // the animation.
        needsTransform = true;
        invalidate();
    }

    /**
     * 设置初始化的范围，供打开图片的动画使用
     */
    public void setOriginRect(int x, int y, int width, int height) {
        // Clearing the cached bitmap, the state and the fit flag forces the next transform to be
        // recomputed from the new rectangle.
        saveOriginRect(x, y, width, height);
        this.bitmap = null;
        this.transform = null;
        this.fitByWidth = -1;
    }

    /**
     * 开启关闭图片的动画
     */
    public void transformOut() {
        state = STATE_TRANSFORM_OUT;
        needsTransform = true;
        invalidate();
    }

    /**
     * Unlike setOriginRect, this keeps any existing TransformState, so the new values take effect
     * only once the transform is rebuilt.
     */
    public void saveOriginRect(int x, int y, int width, int height) {
        originX = x;
        originY = y;
        originWidth = width;
        originHeight = height;
        // 状态栏的高度
        originHeight -= getStatusBarHeight(this.getContext());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        try{
            // Before Honeycomb the animation path is skipped entirely, since ValueAnimator is not
            // available there.
            if (DeviceUtil.isPreHoneycomb()) {
                super.onDraw(canvas);
                return;
            }
            if (getDrawable() == null || !(getDrawable() instanceof BitmapDrawable)) { // 非bitmapDrawable不做处理
                paint.setAlpha(255);
                canvas.drawPaint(paint);
                super.onDraw(canvas);
                return;
            }
            if (state != STATE_TRANSFORM_IN && state != STATE_TRANSFORM_OUT) {
                paint.setAlpha(255);
                canvas.drawPaint(paint);
                super.onDraw(canvas);
                return;
            }
            //开始动画之前，自动转坐标
            if (needsTransform) {
                initTransform();
            }
            // With no state yet, for example before layout, the plain image is drawn without
            // background; needsTransform stays set, so a later frame can retry.
            if (transform == null) {
                super.onDraw(canvas);
                return;
            }
            //动画开启前的小尺寸情况
            if (needsTransform) {
                if (state == STATE_TRANSFORM_IN) {
                    transform.applyStartState();
                } else {
                    transform.applyEndState();
                }
            }
            paint.setAlpha(alpha);
            canvas.drawPaint(paint);
            // Translating to currentRect and clipping to its size confine the scaled bitmap to the
            // animated rectangle; restoring to the saved count undoes both.
            int count = canvas.getSaveCount();
            canvas.save();
            //每次转换的时候，进行坐标转换
            getBmpMatrix();
            //每次需要平移的动画
            canvas.translate(transform.currentRect.left,
                    transform.currentRect.top);
            //裁剪画布，不然放大会导致bitmap画到外面
            canvas.clipRect(0, 0, transform.currentRect.width, transform.currentRect.height);
            canvas.concat(drawMatrix);
            getDrawable().draw(canvas);
            canvas.restoreToCount(count);
            // The animator starts only after the first frame has been drawn, once per transformIn
            // or transformOut call.
            if (needsTransform) {
                needsTransform = false;
                startTransformAnimation(state);
            }
        } catch (Throwable e){

        }
    }

    public void setOnTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }
}
