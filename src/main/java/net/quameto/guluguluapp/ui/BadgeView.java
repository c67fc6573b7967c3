/*
 * Draws a row of small icons, each given either as an Integer drawable resource id or as a
 * BadgeConfig whose text is drawn over its icon. invalidate walks the list to total the content
 * width and height, onMeasure reports those totals as the view size, and onDraw places the bitmaps
 * left to right with iconMargin between them. Bitmaps come from the application-wide cache, keyed
 * by the resource id as a string, and are decoded and stored on a miss.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * This class provides a badge(icon) view component.
 * 
 */
public class BadgeView extends View {
    /**
     * These are static and public, so changing any of them affects every BadgeView.
     */
    public static int iconSize = ScreenUtils.dpToPx(9.0f);
    public static int textColor = 0xFF047F0A;
    public static int iconMargin = ScreenUtils.dpToPx(5.0f);

    /**
     * Only ever raised with Math.max in invalidate, so it keeps the tallest icon seen even after
     * the list shrinks.
     */
    private int contentHeight;
    private int contentWidth;
    private List<Object> badgeIcons;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Integer getIconId(int index) {
        Object item = badgeIcons.get(index);
        // Items of neither type give -1, and both loops skip them.
        Integer resId = -1;
        if ((item instanceof BadgeConfig)) {
            resId = ((BadgeConfig) item).position;
        } else if ((item instanceof Integer)) {
            resId = (Integer) item;
        }
        return resId;
    }

    private void drawBadges(Canvas listener) {
        if (badgeIcons == null) {
            return;
        }

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);

        int position = iconMargin;
        // Skipped items do not advance position, so no gap is left where they would have been.
        for (int i = 0; i < badgeIcons.size(); ++i) {
            Integer resId = getIconId(i);
            if (resId == -1) {
                continue;
            }

            Bitmap bitmap = loadBitmap(resId);
            if ((bitmap == null) || (bitmap.isRecycled())) {
                continue;
            }

            int width = bitmap.getWidth();
            listener.drawBitmap(bitmap, position, 0.0f, paint1);

            Object icon = badgeIcons.get(i);
            if ((icon instanceof BadgeConfig)) {
                int height = bitmap.getHeight();
                BadgeConfig badgeConfig = (BadgeConfig) icon;
                // BadgeConfig starts backgroundColor at the text size (iconSize) and textColor at
                // the text colour.
                int textSize = badgeConfig.backgroundColor;
                paint1.setTextSize(textSize);
                paint1.setColor(badgeConfig.textColor);

                Integer iconId = badgeConfig.position;
                String text = badgeConfig.text;

                int[] pair = measureText(text, textSize);
                // The text is centred on the icon and nudged 2px up and left; for example, a 30x30
                // icon with 10x8 text gives x = position + 8 and baseline y = 17.
                listener.drawText(text, position + ((width - pair[0]) / 2.0f - 2.0f), (height + pair[1]) / 2.0f - 2.0f, paint1);
            }

            position += width + iconMargin;
        }
    }

    /* (non-Javadoc)
     * Measure the text width and height.
     */
    private int[] measureText(String text, int width) {
        // Returns the tight bounds of the text at this size as {width, height}.
        int[] result = new int[2];
        Paint paint = new Paint();
        paint.setTypeface(Typeface.create(text, 0));
        paint.setTextSize(width);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);

        result[0] = rect.width();
        result[1] = rect.height();

        return result;
    }

    private Bitmap loadBitmap(Integer resId) {
        String key = String.valueOf(resId);

        Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(key);
        // Any failure while decoding, including out-of-memory errors, is swallowed, so the caller
        // may get null and then skips that icon.
        if ((bitmap == null) || (bitmap.isRecycled())) {
            try {
                bitmap = BitmapFactory.decodeResource(getResources(), resId);
                YoYoApplication.getInstance().putCachedBitmap(key, bitmap);
            } catch (Throwable error) {
            }
        }

        return bitmap;
    }

    public void addIcon(Integer resId) {
        if (badgeIcons == null) {
            badgeIcons = new ArrayList<Object>();
        }
        // contains compares with equals, so an equal Integer id is added only once; for addBadge
        // the same check depends on BadgeConfig's equals.
        if (badgeIcons.contains(resId)) {
            return;
        }

        badgeIcons.add(resId);
        invalidate();
    }

    public void addBadge(BadgeConfig config) {
        if (badgeIcons == null) {
            badgeIcons = new ArrayList<Object>();
        }
        if (badgeIcons.contains(config)) {
            return;
        }

        badgeIcons.add(config);
        invalidate();
    }

    public int getWidthSize() {
        return contentWidth;
    }

    @Override
    public void invalidate() {
        // With no list, the sizes are set to zero and no redraw is requested.
        if (badgeIcons == null) {
            contentWidth = 0;
            contentHeight = 0;
        } else {
            contentWidth = iconMargin;
            for (int i = 0; i < badgeIcons.size(); ++i) {
                Integer resId = getIconId(i);
                if (resId == -1) {
                    continue;
                }

                Bitmap bitmap = loadBitmap(resId);
                if ((bitmap == null) || (bitmap.isRecycled())) {
                    continue;
                }

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                /* Biggest height is the contentHeight */
                contentHeight = Math.max(contentHeight, h);
                contentWidth += w + iconMargin;
            }

            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas listener) {
        super.onDraw(listener);

        // save and restore leave the canvas state unchanged for anything drawn after the badges.
        listener.save();
        drawBadges(listener);
        listener.restore();
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // Replaces whatever super measured with the content size, regardless of the parent's
        // constraints.
        setMeasuredDimension(contentWidth, contentHeight);
    }

    public void setBadgeIcons(List<Object> badgeIcons) {
        // The list is kept, not copied, so later addIcon or addBadge calls also change the
        // caller's list. requestLayout lets onMeasure report the new size.
        this.badgeIcons = badgeIcons;
        invalidate();
        requestLayout();
    }

}
