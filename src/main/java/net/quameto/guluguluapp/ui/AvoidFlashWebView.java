/*
 * WebView that queues a redraw each time it is measured, before the normal measuring runs.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that invalidates itself on every measure pass.
 * 
 */
public class AvoidFlashWebView extends WebView {
    public AvoidFlashWebView(Context context) {
        super(context);
    }

    public AvoidFlashWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvoidFlashWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Invalidating here ties a redraw to every measure pass, so each layout pass that measures
        // this view is followed by a repaint.
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
