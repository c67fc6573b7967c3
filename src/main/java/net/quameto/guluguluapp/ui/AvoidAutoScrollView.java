/*
 * BounceScrollView that never scrolls by itself to bring a child rectangle, such as a newly
 * focused child, into view.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Avoid ScrollView to get focus automatically.
 * 
 */
public class AvoidAutoScrollView extends BounceScrollView {

    public AvoidAutoScrollView(Context context) {
        super(context);
    }

    public AvoidAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvoidAutoScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A zero delta means requests to show a child rectangle leave the scroll position
        // unchanged.
        return 0;
    }
}
