/*
 * Wraps an image entry with its pixel size and a cached verdict on whether it is unusually tall or
 * wide for the screen. getImageSize finds the size once, from the local file or from the thumbnail
 * URL, and falls back to the screen size. isLongImage uses that size to set two flags, and
 * isTallImage only reads one of them.
 */
package net.quameto.guluguluapp.ui.showimage;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.quameto.guluguluapp.ui.RoundProgressBar;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class AlbumItemInfo extends ImageInfo {

    /**
     * Lazily filled by getImageSize and never reset, so thumbUrl changes after the first call are
     * not picked up.
     */
    private ImageSize imageSize;
    /**
     * -1: 初始状态，1: 标识长图（宽图），0：标识正常图
     */
    private int tallFlag = -1, wideFlag = -1;

    protected RoundProgressBar progressBar;

    public AlbumItemInfo(ImageInfo imageInfo) {
        super(imageInfo);
    }

    public ImageSize getImageSize() {
        // A local absolute path is measured from the file; any other value is parsed from the URL.
        // Either may give null.
        if (imageSize == null) {
            if (ContentTextUtils.isAbsoluteLocalPath(thumbUrl)) {
                imageSize = ContentTextUtils.getLocalImageSize(thumbUrl);
            } else {
                imageSize = ContentTextUtils.parseImageSize(thumbUrl, true);
            }
        }
        if (imageSize == null) {
            // With no known size, the image is treated as exactly screen-sized in portrait, which
            // classifies as neither tall nor wide.
            imageSize = new ImageSize(ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
        }
        return imageSize;
    }

    public boolean isLongImage() {
        if (tallFlag == -1 || wideFlag == -1) {
            ImageSize imageSize = getImageSize();

            final int width = imageSize.getWidth();
            final int height = imageSize.getHeight();

            float destWidth;
            // Height after scaling to the screen's short side, divided by the long side; e.g.
            // 1000x4000 on a 1080x1920 screen gives 1080/1000*4000/1920 = 2.25 > 1.5, so tall.
            if (ScreenUtils.getShortSide() / (float) width * height / ScreenUtils.getLongSide() > 1.5f) {
                // 长图
                tallFlag = 1;
            } else {
                tallFlag = 0;
                // 识别特宽图：高度超出可用屏幕高度时先按高度缩小，再与屏幕宽度比较
                int maxDestHeight = ScreenUtils.getLongSide() - ScreenUtils.getStatusBarHeight(null);

                // e.g. 8000x1000 fits under a 1860 px usable height, so destWidth stays 8000 and
                // 8000/1080 ≈ 7.4 > 3 marks it wide.
                if (height > maxDestHeight) {
                    destWidth = width * (maxDestHeight / (float) height);

                } else {
                    destWidth = width;
                }
                final float zoomRatio = destWidth / ScreenUtils.getShortSide();
                if (zoomRatio > 3f) {
                    wideFlag = 1;
                } else {
                    wideFlag = 0;
                }

            }
        }

        return tallFlag == 1 || wideFlag == 1;
    }

    public boolean isTallImage() {
        return tallFlag == 1;
    }

}
