/*
 * Page cell for the image viewer: a black FrameLayout that creates its three children only when
 * first needed, namely a zoomable photo view, a centred round progress bar and a large-image view.
 * Each setXxxVisibility call first checks whether the child already has that visibility; a child
 * that does not exist yet counts as GONE. Hiding a child that was never built therefore creates
 * nothing. The getters return null until the matching child has been created.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.quameto.guluguluapp.ui.LargeImageView;
import net.quameto.guluguluapp.ui.RoundProgressBar;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ImageItemView extends FrameLayout {
    private VideoPhotoView photoView;
    private RoundProgressBar progressBar;
    private LargeImageView webView;

    public ImageItemView(Context context) {
        super(context);
        setBackgroundResource(android.R.color.black);
    }

    public ImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(android.R.color.black);
    }

    public ImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(android.R.color.black);
    }

    /**
     * Children are added in the order they are first needed, and later ones draw on top, so the
     * stacking order follows the order of first visibility calls.
     */
    private void ensurePhotoView() {
        if (photoView == null) {
            photoView = new VideoPhotoView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            photoView.setAdjustViewBounds(true);
            addView(photoView, lp);
        }
    }

    /**
     * Fixed 60 dp square, centred over whatever else is showing.
     */
    private void ensureProgressBar() {
        if (progressBar == null) {
            progressBar = new RoundProgressBar(getContext());
            int size = ScreenUtils.dpToPx(60.0F);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            lp.gravity = Gravity.CENTER;
            addView(progressBar, lp);
        }
    }

    private void ensureWebView() {
        if (webView == null) {
            webView = new LargeImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            addView(webView, lp);
        }
    }

    /**
     * A null view matches only GONE; e.g. asking for VISIBLE on a null view returns false, which
     * leads the caller to create the view.
     */
    private boolean isVisibilityMatch(View view, int visibility) {
        return (view == null && visibility == GONE) || (view != null && view.getVisibility() == visibility);
    }

    public VideoPhotoView getImageView() {
        return photoView;
    }

    public RoundProgressBar getProgressBar() {
        return progressBar;
    }

    public LargeImageView getWebView() {
        return webView;
    }

    /**
     * GONE on a never-created view is a no-op; any other value creates the view before applying
     * it.
     */
    public void setImageViewVisibility(int visibility) {
        if (!isVisibilityMatch(photoView, visibility)) {
            ensurePhotoView();
            photoView.setVisibility(visibility);
        }
    }

    public void setProgressBarVisibility(int visibility) {
        if (!isVisibilityMatch(progressBar, visibility)) {
            ensureProgressBar();
            progressBar.setVisibility(visibility);
        }
    }

    public void setZoomableImageWebViewVisibility(int visibility) {
        if (!isVisibilityMatch(webView, visibility)) {
            ensureWebView();
            webView.setVisibility(visibility);
        }
    }

}
