/*
 * A view that plays an animated Movie scaled to a target size and centered in its bounds. Playback
 * time comes from the uptime clock modulo the movie duration. Each unpaused onDraw requests the
 * next frame, so drawing itself drives the animation while the view is visible. Visibility and
 * screen callbacks update the visible flag that gates those requests. setPaused freezes the
 * current frame, and resuming continues from it.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class GifMovieView extends View {
    public static int DEFAULT_SIZE;
    private Movie movie;
    private long movieStart;
    private int movieTime = 0;
    private float scale;
    private float offsetX;
    private float offsetY;
    private int scaleWidth;
    private int scaleHeight;
    private volatile boolean paused = false;
    private int resourceId;
    private boolean visible = true;

    /**
     * Pixel height or width the movie is scaled to; DEFAULT_SIZE unless the size constructor
     * overrides it.
     */
    private int targetSize = DEFAULT_SIZE;

    private OnSizeChangedListener sizeChangedListener;

    static {
        DEFAULT_SIZE = ScreenUtils.dpToPx(75);
    }

    public GifMovieView(Context context) {
        this(context, null);
    }

    public GifMovieView(Context context, int size) {
        this(context, null);
        targetSize = size;
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifMovieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * 设置是否暂停
     *
     * @param paused true表示暂停
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Re-anchors the start so playback continues where it stopped: paused at 400 ms and
            // resumed at uptime 10000, movieStart becomes 9600.
            movieStart = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    /**
     * 设置当前帧
     */
    public void setMovieTime(int time) {
        // While playing, the next draw recomputes movieTime from movieStart, so a frame set here
        // holds only while paused.
        movieTime = time;
        invalidate();
    }

    public Movie getMovie() {
        return movie;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        invalidate();
        // Layout is requested because the measured size depends on the movie's dimensions.
        requestLayout();
    }

    /**
     * 重置
     */
    public void reset() {
        paused = false;
        movieTime = 0;
        // Zero makes the next update anchor playback to the current time.
        movieStart = 0;
        movie = null;
        invalidate();

    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GifMoviewView, defStyle,
                R.style.Widget_GifMoviewView);

        // The first styleable attribute is the resource, -1 when absent; the second is the paused
        // flag.
        resourceId = a.getResourceId(0, -1);
        paused = a.getBoolean(1, false);
        a.recycle();
        if (resourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                updateMovieTime();
                drawFrame(canvas);
                // Requesting another draw from onDraw is what keeps frames coming. A paused view
                // draws once per invalidate.
                invalidateView();
            } else {
                drawFrame(canvas);
            }
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        invalidateView();
    }


    @SuppressLint("NewApi")
    private void invalidateView() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        // The first frame after start or reset anchors the clock, so playback begins at time 0.
        if (movieStart == 0) {
            movieStart = now;
        }
        int dur = movie.duration();
        // A zero duration is treated as 1000 ms so the modulo never divides by zero: start 5000
        // and now 7300 give time 300.
        if (dur == 0) {
            dur = 1000;
        }
        movieTime = (int) ((now - movieStart) % dur);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(scale, scale);
        // Offsets are divided by scale because the canvas is already scaled, so the frame lands
        // offsetX, offsetY view pixels from the corner.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            scale = 1f * targetSize / movieHeight;
            // At the default size the movie is fitted to the width: target 150 and a 100 by 50
            // movie give scale 1.5 and a size of 150 by 75.
            if (targetSize == ScreenUtils.dpToPx(75)) {
                scale = 1f * targetSize / movieWidth;
                scaleWidth = targetSize;
                scaleHeight = (int) (movieHeight * scale);
            } else {
                if (movieHeight > movieWidth) {
                    // Taller movies are fitted to the height: target 100 and a 50 by 200 movie
                    // give scale 0.5 and a size of 25 by 100.
                    scale = 1f * targetSize / movieHeight;
                    scaleHeight = targetSize;
                    scaleWidth = (int) (movieWidth * scale);
                } else {
                    scale = 1f * targetSize / movieWidth;
                    scaleHeight = targetSize;
                    scaleWidth = (int) (movieWidth * scale);
                }
            }

            // The parent's measure specs are not consulted; the size comes only from the movie and
            // targetSize.
            setMeasuredDimension(scaleWidth, scaleHeight);
            if (sizeChangedListener != null) {
                sizeChangedListener.onSizeChanged(scaleWidth,scaleHeight);
            }
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(),
                    getSuggestedMinimumHeight());
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled frame: a 200-pixel-wide view with scaleWidth 150 gets offsetX 25.
        offsetX = (getWidth() - scaleWidth) / 2f;
        offsetY = (getHeight() - scaleHeight) / 2f;
        visible = getVisibility() == VISIBLE;
    }

    public OnSizeChangedListener getOnUpdateSize() {
        return sizeChangedListener;
    }

    public void setOnUpdateSize(OnSizeChangedListener onUpdateSize) {
        this.sizeChangedListener = onUpdateSize;
    }
}
