/*
 * Detects the soft keyboard from onMeasure. Each measure pass subtracts the status-bar top and the
 * height the parent offers from the screen height, and calls the listener when that gap changes.
 * The context must be an Activity, because the window and display are read through it.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

    private OnToggleListener listener;

    private int keyboardHeight = 0;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        int diffHeight = screenHeight - statusBarHeight - height;
        // Only a change in the gap notifies the listener. Because keyboardHeight starts at 0, a
        // first pass with no gap stays silent. E.g. screen 1920, top 60, offered 1000 gives 860,
        // which is over 128, so onToggle(true) is called.
        if (keyboardHeight != diffHeight) {
            if (listener != null) {
                listener.onToggle(diffHeight > 128);
            }
            keyboardHeight = diffHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }
}
