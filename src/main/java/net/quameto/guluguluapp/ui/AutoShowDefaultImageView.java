/*
 * Fills the view with a background colour and draws a centred placeholder bitmap whenever no
 * drawable is set; otherwise it uses normal ImageView drawing.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.BitmapUtil;

/**
 * ImageView that draws a background color and a centered placeholder bitmap
 * while no drawable is set.
 * 
 */
public class AutoShowDefaultImageView extends ImageView {

    public AutoShowDefaultImageView(Context context) {
        super(context);
    }

    public AutoShowDefaultImageView(Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoShowDefaultImageView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int defaultColor;

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = this.getDrawable();
        if (drawable == null) {

            // The colour is read from resources once and kept. Because 0 marks it as not yet
            // loaded, a resource colour of 0 would be read again on each draw.
            if (defaultColor == 0) {
                defaultColor = this.getResources().getColor(R.color.default_image_bg_color);
            }

            canvas.drawColor(defaultColor);
            Bitmap placeholder = BitmapUtil.loadPlaceholder();
            // Centred by halving the leftover space; a placeholder larger than the view gets
            // negative offsets and is cut off equally on both sides.
            int x = (getWidth() - placeholder.getWidth()) / 2;
            int y = (getHeight() - placeholder.getHeight()) / 2;
            canvas.drawBitmap(placeholder, x, y, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Only delegates; drawing goes back to normal once a drawable is set.
        super.setImageResource(resId);
    }

}
