/*
 * Shrinks its own text size in half-pixel steps until the text fits maxLines lines or, with
 * fitToHeight, the view's height. Text changes and setMaxLines mark the view for resizing, and the
 * work runs in onDraw, once the width is known. Trial layouts use a copy of the paint, so only the
 * final size reaches the view. The size only ever decreases, because each pass starts from the
 * current size.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SizeableTextView extends TextView {
    private boolean needsResize;
    private boolean fitToHeight = false;
    // No initializer: TextView's constructor may already have set it through setMaxLines, and an
    // initializer would run after that and undo it. The constructors make it one line when unset.
    private int maxLines;
    /**
     * Negative, so each step shrinks the text.
     */
    private float textSizeStep = -0.5f;

    /**
     * Kept in step with setLineSpacing so trial layouts match the real one.
     */
    private float spacingMultiplier = 1f;
    private float spacingAdd = 0f;

    public SizeableTextView(Context context) {
        super(context);
        if (maxLines == 0)
            maxLines = 1;
    }

    public SizeableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (maxLines == 0)
            maxLines = 1;
    }

    private void resizeText() {
        if (needsResize) {
            TextPaint paint = new TextPaint(getPaint());

            if (fitToHeight)
                shrinkToHeight(paint);
            else
                shrinkToLines(paint);

            // Cleared after the shrink because shrinkToHeight calls setMaxLines, which sets the
            // flag again.
            needsResize = false;
        }
    }

    private void shrinkToLines(TextPaint paint) {
        Layout layout = buildLayout(paint);

        // Stops before the size would reach zero: from 14px with three lines and maxLines 1 it
        // tries 13.5, 13.0 and so on.
        while (layout.getLineCount() > maxLines && paint.getTextSize() + textSizeStep > 0) {
            paint.setTextSize(paint.getTextSize() + textSizeStep);
            layout = buildLayout(paint);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
    }

    private void shrinkToHeight(TextPaint paint) {
        Layout layout = buildLayout(paint);

        while (layout.getHeight() > getHeight()) {
            paint.setTextSize(paint.getTextSize() + textSizeStep);
            layout = buildLayout(paint);
        }
        setMaxLines(layout.getLineCount());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize());
    }

    private Layout buildLayout(TextPaint paint) {
        // The width comes from getWidth minus padding, so it is only meaningful after layout,
        // which drawing follows.
        return new StaticLayout(getText().toString(), paint, getWidth()
                - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                spacingMultiplier, spacingAdd, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resizeText();
        super.onDraw(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
            int after) {
        super.onTextChanged(text, start, before, after);
        needsResize = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.spacingAdd = add;
        this.spacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * Also records the limit for shrinkToLines and requests a new fit.
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsResize = true;
    }
}
