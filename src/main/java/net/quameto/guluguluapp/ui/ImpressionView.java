/*
 * Draws a vertical stack of tab bitmaps, one per ImpressionItem, with the item's name centred on
 * each tab and a formatted count near its right edge, and paints divider bitmaps in the gaps
 * between consecutive tabs. setImpressions must run first: it stores the list, works out a fixed
 * size from the first tab bitmap and the item count, then invalidates and requests layout.
 * onMeasure reports that size, and onDraw paints from the same list. Tab bitmaps live in an
 * application-wide cache keyed by the resource id as a string, and recycleBitmaps removes and
 * recycles them.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ImpressionView extends View {
    /**
     * Vertical gap between tabs, set in initPaints as a fixed fraction of the left divider
     * bitmap's height; both onDraw and the height formula in setImpressions use it.
     */
    private float lineSpacing;
    private Paint textPaint;
    private Paint countPaint;
    /**
     * Set only by setImpressions and zero until then, so the view takes no space before it has
     * items.
     */
    private int measuredWidth;
    private int measuredHeight;
    private List<ImpressionItem> items;
    /**
     * Formats the count as an integer followed by a fixed suffix.
     */
    private static String countFormat = "%d人";
    private Bitmap leftLine;
    private Bitmap rightLine;
    private float leftLineX;
    private float rightLineOffset;
    /**
     * Half of whatever the divider height exceeds the gap by, so a divider drawn lineOffsetY above
     * a tab's bottom straddles the gap evenly; e.g. a 30px divider gives a gap of about 9.87px and
     * an offset of about 10.07px.
     */
    private float lineOffsetY;

    /**
     * Picked by item index modulo the array length, so the ninth item (index 8) reuses the first
     * drawable.
     */
    public int[] tabDrawables = new int[] { R.drawable.yinxiang_tab1, R.drawable.yinxiang_tab2,
            R.drawable.yinxiang_tab3, R.drawable.yinxiang_tab4, R.drawable.yinxiang_tab5,
            R.drawable.yinxiang_tab6, R.drawable.yinxiang_tab7, R.drawable.yinxiang_tab8 };

    public ImpressionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public ImpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ImpressionView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Scratch rectangle shared by measureText and centerY, so text must be measured right before
     * its baseline is computed.
     */
    private Rect textBounds = new Rect();

    /**
     * Baseline that vertically centres the last measured text in a box: with text 20px tall in a
     * 60px tab, it returns (20 + 60) / 2 = 40, leaving 20px above and below.
     */
    private float centerY(float boundsHeight) {
        return (textBounds.height() + boundsHeight) * 1.0f / 2;
    }

    /**
     * Decodes the resource again when the cache has no entry or holds a recycled bitmap, so
     * drawing after recycleBitmaps still works.
     */
    private Bitmap loadBitmap(Integer resId) {
        String key = String.valueOf(resId);
        Bitmap bmp = YoYoApplication.getInstance().getCachedBitmap(key);
        if (bmp == null || bmp.isRecycled()) {
            bmp = BitmapFactory.decodeResource(getResources(), resId);
            YoYoApplication.getInstance().putCachedBitmap(key, bmp);
        }
        return bmp;
    }

    private void measureText(String text, Paint paint) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(ScreenUtils.dpToPx(17));
        textPaint.setColor(0xFFffffff);

        countPaint = new Paint();
        countPaint.setColor(0xFFffffff);
        countPaint.setTextSize(ScreenUtils.dpToPx(12));

        leftLine = BitmapFactory.decodeResource(getResources(), R.drawable.yinxiang_line_left);
        rightLine = BitmapFactory.decodeResource(getResources(), R.drawable.yinxiang_line_right);
        lineSpacing = leftLine.getHeight() * 0.3289f;
        lineOffsetY = (leftLine.getHeight() * 1.0f - lineSpacing) / 2;

        leftLineX = ScreenUtils.dpToPxFloat(10);
        rightLineOffset = ScreenUtils.dpToPxFloat(20);
    }

    /**
     * Only the tab drawables are dropped; leftLine and rightLine are decoded directly in
     * initPaints and stay as they are.
     */
    public void recycleBitmaps() {
        for (int drawableId : tabDrawables) {
            String key = String.valueOf(drawableId);
            Bitmap bmp = YoYoApplication.getInstance().getMemoryCache().remove(key);
            if (bmp != null && !bmp.isRecycled()) bmp.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items != null) {
            float yOffset = 0;
            float bitmapWidth = 0;
            float bitmapHeight = 0;
            for (int i = 0; i < items.size(); i++) {
                ImpressionItem item = items.get(i);
                int drawableId = tabDrawables[i % tabDrawables.length];

                Bitmap bmp = loadBitmap(drawableId);
                bitmapWidth = bmp.getWidth();
                bitmapHeight = bmp.getHeight();

                canvas.drawBitmap(bmp, 0, yOffset, textPaint);

                String impression = item.getName();
                String count = String.format(countFormat, item.getCount());

                measureText(impression, textPaint);
                // Centres the name horizontally by splitting the tab's spare width equally on both
                // sides.
                canvas.drawText(impression, (bitmapWidth - textBounds.width()) * 1.0f / 2, centerY(bitmapHeight) + yOffset, textPaint);

                measureText(impression, countPaint);
                // The count sits at a fixed fraction of the tab width from its left edge, on the
                // same baseline as the name.
                canvas.drawText(count, 0.827586f * bitmapWidth, centerY(bitmapHeight) + yOffset, countPaint);

                // Steps by the tab height plus the gap, matching the height computed in
                // setImpressions.
                yOffset += bitmapHeight + lineSpacing;
            }

            // Divider lines between consecutive tabs
            yOffset = 0;
            // A second pass paints the dividers over all tabs, reusing the last tab's width and
            // height for every row and skipping the last item, which has no tab below it.
            for (int i = 0; i < items.size(); i++) {
                if (i != items.size() - 1) {
                    float leftLineY = yOffset + bitmapHeight - lineOffsetY;
                    float rightLineX = bitmapWidth - rightLineOffset;
                    canvas.drawBitmap(leftLine, leftLineX, leftLineY, textPaint);
                    canvas.drawBitmap(rightLine, rightLineX, leftLineY, textPaint);
                }
                yOffset += bitmapHeight + lineSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and reports the size fixed by setImpressions.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setImpressions(List<ImpressionItem> items) {
        this.items = items;
        if (items == null || items.size() == 0) {
            measuredWidth = 0;
            measuredHeight = 0;
        } else {
            Bitmap bmp = loadBitmap(tabDrawables[0]);
            measuredWidth = bmp.getWidth();
            // Width comes from the first tab only; e.g. 60px tabs, 3 items and a 10px gap give 3 ×
            // 60 + 2 × 10 = 200px.
            measuredHeight = (int) (bmp.getHeight() * items.size() + (items.size() - 1) * lineSpacing);
        }

        invalidate();
        // Invalidating redraws the tabs, and requestLayout is needed because the size reported by
        // onMeasure has changed.
        requestLayout();
    }

}
