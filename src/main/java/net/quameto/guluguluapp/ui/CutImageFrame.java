/*
 * Draws a crop overlay: a centred rectangle stays clear while the area around it is dimmed, and
 * the rectangle is outlined in white. onMeasure picks the rectangle size for the current
 * CutImageType, clamps it to the view and centres it. onDraw and getFrame use that result, so both
 * have nothing until a measure with a positive width and height has run.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 图片裁剪选择框
 * 
 */
public final class CutImageFrame extends View {

    /**
     * 图片类型
     */
    private YoYoEnum.CutImageType cutImageType = YoYoEnum.CutImageType.Avatar;

    /**
     * 裁剪尺寸
     */
    private int[] cutSize = new int[2];

    /**
     * 视图宽度
     */
    private int viewWidth;

    /**
     * 视图高度
     */
    private int viewHeight;

    /**
     * 画笔
     */
    private final Paint paint = new Paint();

    /**
     * 裁剪框
     */
    private Rect frame;

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public CutImageFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes the width into size[0] and the height into size[1], leaving an array shorter than two
     * untouched. Avatar is a 280dp square, Cover spans the view width less 2px by 360dp,
     * HuodongPortrait is 300x390dp, and any other type is 240x360dp.
     */
    private static void computeCutSize(YoYoEnum.CutImageType type, int viewWidth, int[] size) {

        if ((size == null) || (size.length < 2)) {
            return;
        }

        // 根据类别(图标/封面),分别设置裁剪宽高
        if (type == YoYoEnum.CutImageType.Avatar) {

            int sLength = ScreenUtils.dpToPx(280.0F);
            size[0] = sLength;
            size[1] = sLength;

        } else if (type == YoYoEnum.CutImageType.Cover) {

            int sWidth = viewWidth - 2;
            int sHeight = ScreenUtils.dpToPx(360.0F);
            size[0] = sWidth;
            size[1] = sHeight;

        } else if (type == YoYoEnum.CutImageType.HuodongPortrait) {

            int sWidth = ScreenUtils.dpToPx(300.0F);
            int sHeight = ScreenUtils.dpToPx(390.0F);
            size[0] = sWidth;
            size[1] = sHeight;

        } else {

            int sWidth = ScreenUtils.dpToPx(240.0F);
            int sHeight = ScreenUtils.dpToPx(360.0F);
            size[0] = sWidth;
            size[1] = sHeight;

        }
    }

    public Rect getFrame() {
        return this.frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.frame == null) {
            return;
        }

        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Four bands cover the whole canvas except the frame: full-width strips above and below
        // it, plus side strips between its top and bottom, all in black at alpha 0x88.
        paint.setColor(0x88000000);
        canvas.drawRect(0.0F, 0.0F, canvasWidth, frame.top, paint);
        canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, canvasWidth, frame.bottom, paint);
        canvas.drawRect(0.0F, frame.bottom, canvasWidth, canvasHeight, paint);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1.0F);

        // The lines run one pixel left of and above the frame, and along its exclusive right and
        // bottom edges, so the outline sits just outside the clear area.
        canvas.drawLine(frame.left - 1, frame.top - 1, frame.right, frame.top - 1, paint);
        canvas.drawLine(frame.right, frame.top - 1, frame.right, frame.bottom, paint);
        canvas.drawLine(frame.right, frame.bottom, frame.left - 1, frame.bottom, paint);
        canvas.drawLine(frame.left - 1, frame.bottom, frame.left - 1, frame.top - 1, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The MeasureSpec size can be 0, for example in an UNSPECIFIED pass; the previous frame is
        // then kept.
        if ((viewWidth <= 0) || (viewHeight <= 0)) {
            return;
        }

        computeCutSize(cutImageType, viewWidth, cutSize);
        
        // 设定截取矩形坐标
        int locWidth = cutSize[0];
        int locHeight = cutSize[1];
        
        // A size larger than the view shrinks to the view size less 2px, leaving room for the
        // outline. Example: an 800x1000 cut size in a 720x1280 view becomes 718 wide, giving the
        // frame (1,140)-(719,1140).
        if (locWidth > viewWidth) {
            locWidth = viewWidth - 2;
        }
        
        if (locHeight > viewHeight) {
            locHeight = viewHeight - 2;
        }
        
        int pLeft = (viewWidth - locWidth) / 2;
        int pTop = (viewHeight - locHeight) / 2;
        int pRight = pLeft + locWidth;
        int pBottom = pTop + locHeight;

        // 设定矩形坐标框
        this.frame = new Rect(pLeft, pTop, pRight, pBottom);
    }

    /**
     * No requestLayout is made here, so the frame changes only when the view is measured again.
     */
    public void setCutImageType(YoYoEnum.CutImageType cutImageType) {
        this.cutImageType = cutImageType;
    }

}
