/*
 * Lays its children out as one row of equal squares, vertically centred and separated by spacing.
 * The children come either from an Adapter or from a list of views; setAdapter and setChildViews
 * each clear the other source and rebuild the children through refreshViews. onMeasure records the
 * size that computeChildSize divides among them.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.List;

public class SingleLineGridView extends ViewGroup {
    /**
     * Minimum number of cells the width is divided into.
     */
    private int columns = 3;
    /**
     * Gap in pixels between cells.
     */
    private int spacing = 5;
    private Adapter adapter;
    private List<View> childViews;
    private int viewWidth, viewHeight;

    public SingleLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children marked GONE take no slot, but computeChildSize still counts them.
     */
    private void layoutChildren() {
        int childTop = 0;
        int childLeft = 0;

        int count = getChildCount();
        int size = computeChildSize();

        // size never exceeds viewHeight, so this offset is never negative.
        childTop = (viewHeight - size) / 2;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                child.layout(childLeft, childTop,
                        childLeft + size, childTop + size);
                childLeft += size + spacing;
            }
        }
    }

    /**
     * The width is split into at least columns cells so few children stay small: width 320,
     * spacing 5 and two children give (320 - 10) / 3 = 103, while five children give (320 - 20) /
     * 5 = 60. The result is capped at the view height.
     */
    private int computeChildSize() {
        int childCount = getChildCount();
        if (childCount == 0)
            return 0;

        int columns = Math.max(this.columns, childCount);
        int cellSize = (viewWidth - spacing * (columns - 1)) / columns;
        if (cellSize > viewHeight)
            cellSize = viewHeight;
        return cellSize;
    }

    private boolean isEmpty() {
        return (adapter == null || adapter.getCount() == 0)
                && (childViews == null || childViews.size() == 0);
    }

    /**
     * With no adapter or views it stops after removing the children; getView gets no convertView,
     * so each refresh builds new views.
     */
    private void refreshViews() {
        int length;
        removeAllViews();

        if (adapter != null)
            length = adapter.getCount();
        else if (childViews != null)
            length = childViews.size();
        else
            length = 0;

        if (length == 0)
            return;
        for (int i = 0; i < length; i++) {
            if (adapter != null) {
                addView(adapter.getView(i, null, this));
            } else if (childViews != null) {
                addView(childViews.get(i));
            }
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (isEmpty())
            return;
        layoutChildren();
    }

    /**
     * Children are measured with this view's own specs, and this view takes the spec sizes
     * whatever their mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < this.getChildCount(); i++)
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        this.setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.childViews = null;

        refreshViews();
    }

    public void setChildViews(List<View> childViews) {
        this.childViews = childViews;
        this.adapter = null;

        refreshViews();
    }
}
