/*
 * A DynamicDrawableSpan that draws one emoji drawable at a fixed pixel size inside text. The
 * drawable is loaded from application resources on first use and placed against the line's bottom.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

public class EmojiSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private final int resourceId;
    private final int size;
    private int  margin;

    public EmojiSpan(int resourceId, int size, int margin) {
        this.resourceId = resourceId == -1 ? R.drawable.emojibai : resourceId;
        this.size = size;
        this.margin = margin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();

        canvas.save();
        // Aligns the drawable's bottom with the line bottom: with bottom 60 and a 40-pixel
        // drawable, adjustedY is 20. Baseline alignment with descent 8 makes it 12, and the
        // translate then draws at 9.5.
        int   adjustedY = bottom - drawable.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            adjustedY -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, adjustedY - 2.5f);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            try {
                drawable = YoYoApplication.getInstance().getResources().getDrawable(resourceId);
            } catch (Exception e) {
            }
        }
        // The emojibai fallback is drawn 1.2 times as wide as it is tall, so size 40 gives bounds
        // of 48 by 40. The bounds are reset on every call.
        if (resourceId == R.drawable.emojibai) {
            drawable.setBounds(0, 0, (int) (size * 1.2f), size);
        } else {
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
