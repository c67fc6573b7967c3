/*
 * ImageView that shows only a window-sized rectangle of a large image, decoded by a
 * BitmapRegionDecoder, and moves that rectangle as the user touches or drags. onTouch turns each
 * down or move position into the rectangle's top-left corner. showRegion then clamps the rectangle
 * to the image, decodes it and sets the result as the view's bitmap. While decoder is null,
 * nothing is decoded.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.quameto.guluguluapp.util.ScreenUtils;

public class DecoderImageView extends ImageView implements View.OnTouchListener {

    private BitmapRegionDecoder decoder;//用于分块加载的解码器
    /**
     * A single Rect is reused for each decode rather than allocating one per touch event.
     */
    private final Rect region = new Rect();//显示在窗口的图片区域外边界

    public DecoderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示矩形内的图片
     *
     * @param left 左边界
     * @param top 上边界
     */
    private void showRegion(int left, int top) {
        // The window is as wide as the screen's short side and as tall as its long side minus 100
        // dp.
        int maxWidth = ScreenUtils.getShortSide();
        int maxHeight = ScreenUtils.getLongSide()
                - ScreenUtils.dpToPx(100.0F);

        int right = left + maxWidth;
        int bottom = top + maxHeight;

        if (decoder == null) {
            return;
        }
        int bitmapWidth = decoder.getWidth();
        int bitmapHeight = decoder.getHeight();

        //计算出显示矩形
        right = right <= bitmapWidth ? right : bitmapWidth;
        bottom = bottom <= bitmapHeight ? bottom : bitmapHeight;
        left = left < 0 ? 0 : left;
        top = top < 0 ? 0 : top;
        // Clamping can leave an empty or inverted rectangle, for example when a touch lies right
        // of the image's width; then the current bitmap stays. A 1080 x 1620 window touched at
        // (200, 50) on a 1000 x 800 image clamps to the region (200, 50, 1000, 800).
        if (right <= left || bottom <= top) {
            return;
        }
        region.set(left, top, right, bottom);

        //定义采样率,优化内存占用
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPreferQualityOverSpeed = true;
        // The region is decoded at a reduced sample size, so the bitmap is smaller than the region
        // in each dimension.
        options.inSampleSize = 3;

        //根据计算的显示矩形把部分（或全部）图片解码
        Bitmap bitmap = decoder.decodeRegion(region, options);
        setImageBitmap(bitmap);
    }

    /*主线程*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer index bits from the action code before it is compared.
        int realAction = event.getAction() & MotionEvent.ACTION_MASK;

        int realX = 0;
        int realY = 0;

        switch (realAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //当用户拖动图片时，不断的刷新显示矩形
                realX = (int) event.getX();
                realY = (int) event.getY();
                showRegion(realX, realY);
                break;
        }

        // Returns true for every event, including up and cancel, which change nothing, so the
        // whole gesture stays with this listener.
        return true;
    }

    /*主线程*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }
}
