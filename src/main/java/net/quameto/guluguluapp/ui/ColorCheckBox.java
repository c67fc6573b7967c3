/*
 * TextView that paints a rounded rectangle in pressColor (white by default) over its normal
 * drawing, then draws its text again in white at 23px. setPressColor changes the fill and triggers
 * a redraw.
 */
package net.quameto.guluguluapp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorCheckBox extends TextView {

    private Paint bgPaint;
    
    private final String tag = ColorCheckBox.class.getSimpleName();
    
    private void initDefaults() {
        pressColor = Color.parseColor("#FFFFFF");
    }

    public ColorCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public ColorCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }
    
    
    private int textSize = 23;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        float width = this.getWidth();    //得到控件的宽度
        float height = this.getHeight();  //得到控件的高度
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setTextSize(textSize);
        // Drawn after super.onDraw, so the rectangle covers the TextView's own text and only the
        // text drawn below shows.
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(pressColor);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 10, 10, bgPaint);
        // The text position comes from fixed offsets, not from the measured text width; for
        // example, a 200x60 view puts the text at x 68.5 and baseline 40.
        canvas.drawText(this.getText().toString(), (width - textSize)/2 - 20, height/2 + 10, p);
    }
    
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);

    }
    
    
    
    private int pressColor;

    public void setPressColor(int pressColor) {
        this.pressColor = pressColor;
        // invalidate makes the next onDraw fill with the new colour.
        invalidate();
    }
    

    
}
