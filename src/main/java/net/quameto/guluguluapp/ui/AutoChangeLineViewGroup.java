/*
 * Lays out radio group children left to right and wraps to a new row when the next child would
 * pass the group's width, with a 6px gap before each child and each row. onMeasure measures every
 * child at its own unconstrained size, so onLayout can read measured widths and heights.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class AutoChangeLineViewGroup extends RadioGroup {
    private int horizontalMargin = 2;
    private int verticalMargin = 2;

    public AutoChangeLineViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int left = 0;
        int top = 0;
        int n = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // children and rows are laid out with a 6px gap
            left += childWidth + 6;
            // n counts wrapped rows, and the row offset uses the current child's height, so rows
            // line up only when children share one height. Example with width 100 and 40x20
            // children: the first goes to (6,6)-(46,26), the second to (52,6)-(92,26), and the
            // third wraps to (6,32)-(46,52).
            int bottom = top + childHeight + (childHeight + 6) * n + 6;
            if (left > r - l) {
                n++;
                left = childWidth + 6;
                bottom = top + childHeight + (childHeight + 6) * n + 6;
            }
            child.layout(left - childWidth, bottom - childHeight, left, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); ++i) {
            // measure(0, 0) is an UNSPECIFIED spec of size 0, which lets each child take the size
            // it wants; the group's own size still comes from super.
            getChildAt(i).measure(0, 0);
        }
    }

}
