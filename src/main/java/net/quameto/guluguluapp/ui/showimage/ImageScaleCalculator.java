/*
 * Computes factors that fit an image into a bitmap area, returned as {scaleX, scaleY}; on every
 * path the two are equal, and a zero image side gives 1 and 1.
 */
package net.quameto.guluguluapp.ui.showimage;

public class ImageScaleCalculator {
	// Returns {scaleX, scaleY} fitting an image of the given size into the given bounds
	public static float[] computeScale(final float imageWidth, final float imageHeight, final float bmpWidth, final float bmpHeight) {
		float imageScaleX = 1.0f;
		float imageScaleY = 1.0f;
		if (imageWidth == 0 || imageHeight == 0) {
			imageScaleX = 1.0f;
			imageScaleY = 1.0f;
		} else {
			// An image under three quarters of the bounds on both sides, or over the bounds on
			// both sides, is fitted fully. For example, 100x200 into 400x400 first tries 4, which
			// gives a height of 800, then settles on 400/200 = 2.
			if ((imageWidth < bmpWidth * 3.0f / 4.0f && imageHeight < bmpHeight * 3.0f / 4.0f) || (imageWidth > bmpWidth && imageHeight > bmpHeight)) {
				if (imageWidth < imageHeight) {
					imageScaleX = bmpWidth / imageWidth;
					final float tmpHeight = imageScaleX * imageHeight;
					if (tmpHeight > bmpHeight) {
						imageScaleX = bmpHeight / imageHeight;
						imageScaleY = imageScaleX;
					} else {
						imageScaleY = imageScaleX;
					}
				} else if (imageWidth > imageHeight) {
					imageScaleY = bmpHeight / imageHeight;
					final float tmpWidth = imageScaleY * imageWidth;
					if (tmpWidth > bmpWidth) {
						imageScaleY = bmpWidth / imageWidth;
						imageScaleX = imageScaleY;
					} else {
						imageScaleX = imageScaleY;
					}
				} else {
					final float baseFactor = Math.min(bmpHeight, bmpWidth);
					imageScaleX = baseFactor / imageWidth;
					imageScaleY = baseFactor / imageHeight;
				}
			} else {
				// Otherwise only an overflowing side shrinks the image, width checked first:
				// 500x300 into 400x400 gives 0.8, and an image that already fits stays at 1.
				if (imageWidth > bmpWidth) {
					imageScaleX = bmpWidth / imageWidth;
					imageScaleY = imageScaleX;
				} else if (imageHeight > bmpHeight) {
					imageScaleY = bmpHeight / imageHeight;
					imageScaleX = imageScaleY;
				}
			}
		}
		final float[] scale = new float[2];
		scale[0] = imageScaleX;
		scale[1] = imageScaleY;
		return scale;
	}
}
