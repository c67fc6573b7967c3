/*
 * A plain View that draws a list of views stacked top to bottom, with an optional divider drawable
 * after each one. The views are kept in its own list rather than attached as real children. This
 * view lays them out itself and paints them in dispatchDraw.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以设置divider属性的View
 */
class DividerStackView extends View {
    private List<View> children=new ArrayList<View>();
    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;

    public DividerStackView(Context context) {
        super(context);
    }

    public void clearViews() {
        children.clear();
    }

    /**
     * A null divider is ignored, so any divider and sizes set earlier stay in effect.
     */
    public void setDivider(Drawable divider,int dividerWidth,int dividerHeight) {
        if(divider!=null) {
            this.divider=divider;
            this.dividerWidth=dividerWidth;
            this.dividerHeight=dividerHeight;
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }
    }

    public void addChild(View view) {
        // The view is laid out to this view's current size, which is 0 by 0 before this view has
        // been laid out; onLayout lays the views out again later.
        view.layout(0, 0, getWidth(), getHeight());
        children.add(view);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The translations below move the canvas down for each view; restore puts it back
        // afterwards.
        canvas.save();
        if(divider!=null) {
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }
        int size=children.size();
        for(int i=0;i<size;++i) {
            View child=children.get(i);
            child.draw(canvas);
            // Offsets use measured height, so views must already be measured. For example, views
            // 40 and 30 px tall with a 2 px divider are drawn at y 0 and 42, with dividers at 40
            // and 72.
            canvas.translate(0, child.getMeasuredHeight());
            if(divider!=null) {
                divider.draw(canvas);
                canvas.translate(0, dividerHeight);
            }
        }
        canvas.restore();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int size=children.size();
        for(int i=0;i<size;++i) {
            children.get(i).layout(l,t,r,b);
        }
    }
}
