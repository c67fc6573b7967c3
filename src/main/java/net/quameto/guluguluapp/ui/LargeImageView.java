/*
 * Shows one local image file in a WebView through a small inline HTML page that either fits the
 * image to the page width or centres it, with built-in zoom enabled and its on-screen controls
 * hidden. While webHidden is false, onDraw paints black over the page and draws the bitmap from
 * setImageBitmap scaled to the view width. onTouchEvent, postDelayed, removeCallbacks and run
 * together turn a short, still tap into a click after the double-tap timeout, and a second tap
 * within that time drops it. setOnClickListener stores the listener for run instead of handing it
 * to View.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.quameto.guluguluapp.ui.showimage.ImageTarget;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class LargeImageView extends WebView
        implements Runnable, ImageTarget {
    private String fitWidthHtml = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;bgcolor='black'} img{width:%s;} </style></head><body bgcolor='black'><img src='file://%s'/> </body></html>";
    private String centerHtml = "<html><body style='margin: 0;padding:0;width:%s;height:%s;display:table;' bgcolor='black'><div style='display:table-cell;vertical-align: middle;text-align: center;'><img style='margin: 0;padding:0' src='file://%s'/></div></body></html>";

    private long lastTouchTime;
    private Bitmap image;
    private Matrix matrix;
    private boolean moved;
    private boolean cancelled;
    /**
     * True while a click runnable is posted; removeCallbacks clears it only when cancelled is
     * false, which is what tells the second tap of a double tap apart.
     */
    private boolean delayedPending;
    private OnClickListener clickListener;

    /**
     * When false, onDraw covers the web content with black and the preview bitmap; nothing in this
     * class sets it.
     */
    boolean webHidden = false;

    public LargeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureSettings(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings(context);
    }

    public LargeImageView(Context context) {
        super(context);
        configureSettings(context);
    }

    private void configureSettings(Context context) {
        if (DeviceUtil.isPreHoneycomb()) setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = getSettings();
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(false);
        setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        setSaveEnabled(true);
        ViewUtil.disableZoomControls(this);

        setWebViewClient(new ImageWebViewClient(this));
    }

    /**
     * Blanks the page, then destroys the WebView, swallowing any Throwable; the view cannot be
     * used afterwards.
     */
    public void releaseResources() {
        try {
            clearCache(true);
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            destroyDrawingCache();
            removeAllViews();
            destroy();
        } catch (Throwable e) {
        }
    }

    public void loadImage(String imageUrl, boolean fitWidth) {
        if (imageUrl != null) {
            // A null URL does nothing; fitWidth also sets the wide viewport, and the centred page
            // puts the image in a table cell sized to 100% of the page.
            setUseWideViewPort(fitWidth);
            loadDataWithBaseURL(null,
                    fitWidth ? String.format(fitWidthHtml, "100%", imageUrl)
                            : String.format(centerHtml, "100%", "100%",
                            imageUrl), "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!webHidden) {
            canvas.drawColor(0xFF000000);
            if (image != null && !image.isRecycled()) {
                if (matrix == null)
                    matrix = new Matrix();
                else
                    matrix.reset();

                // Scales to the view width and centres vertically when there is room; e.g. a
                // 540×800 image in a 1080×1920 view gets scale 2, height 1600 and transY (1920 −
                // 1600) / 2 = 160, while a taller image is top-aligned.
                float width = 1.0f * getWidth();
                float scale = width / image.getWidth();
                float height = image.getHeight() * scale;
                float transY = getHeight() < height ? 0 : (getHeight() - height) * 1.0f / 2;
                matrix.setScale(scale, scale);
                matrix.postTranslate(0, transY);

                canvas.drawBitmap(image, matrix, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                lastTouchTime = System.currentTimeMillis();
                // A new touch removes any pending click, so a second tap within the double-tap
                // timeout cancels the first tap's click.
                removeCallbacks(this);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A short tap is reported as a click only after the double-tap timeout passes
                if (!moved && !delayedPending && System.currentTimeMillis() - lastTouchTime < ViewConfiguration
                        .getLongPressTimeout()) {
                    postDelayed(this, ViewConfiguration.getDoubleTapTimeout());
                } else {
                    // Reached on the second tap of a double tap: its ACTION_DOWN removed the
                    // runnable but, with cancelled already true from the first down, left
                    // delayedPending true, so both flags are reset and no click is posted.
                    cancelled = false;
                    delayedPending = false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moved = true;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        // Any runnable posted with a delay on this view marks a click as pending.
        delayedPending = true;
        return super.postDelayed(action, delayMillis);
    }

    @Override
    public boolean removeCallbacks(Runnable action) {
        // Only the first removal after a reset clears delayedPending, and later removals keep it
        // as the double-tap marker.
        if (!cancelled) {
            cancelled = true;
            delayedPending = false;
        }
        return super.removeCallbacks(action);
    }

    @Override
    public void run() {
        // Resets both flags and removes any duplicate post before calling the listener with this
        // view.
        this.cancelled = false;
        this.delayedPending = false;
        removeCallbacks(this);
        if (clickListener != null)
            clickListener.onClick(this);
    }

    @Override
    public void setImageBitmap(Bitmap image) {
        // The bitmap is only stored and appears on the next draw; nothing here invalidates the
        // view.
        this.image = image;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept from View, so clicks reach it only through run.
        this.clickListener = l;
    }

    public void setUseWideViewPort(boolean useWideViewPort) {
        if (getSettings() != null)
            getSettings().setUseWideViewPort(useWideViewPort);
    }
}
