/*
 * Draws one string in red, inset by margin_10 from the top-left corner, and redraws when setString
 * changes it.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.R;

public class SpecsHintTextView extends View {

    private Paint paint;
    private Context context;
    private int padding;
    private String text;

    public SpecsHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        padding = (int) context.getResources().getDimension(R.dimen.margin_10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint settings are reapplied on every draw, with the size taken from the t_24 dimension.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(context.getResources().getColor(R.color.red));
        paint.setTextSize(context.getResources().getDimension(R.dimen.t_24));
        // y is the baseline, so the glyphs rise above the padding line by their ascent.
        if (text != null)
            canvas.drawText(text, padding, padding, paint);
    }

    public void setString(String text) {
        this.text = text;
        invalidate();
    }
}
