/*
 * Default image cell size: 117.5 dp converted to pixels by ScreenUtils.dpToPx for each new
 * instance.
 */
package net.quameto.guluguluapp.module.image.model;

import net.quameto.guluguluapp.util.ScreenUtils;

public class ImageSize {
	public int width = ScreenUtils.dpToPx(117.5f);
	public int height = ScreenUtils.dpToPx(117.5f);
}
