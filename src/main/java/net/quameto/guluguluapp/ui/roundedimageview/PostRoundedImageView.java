/*
 * Adds nothing to RoundedImageView: each constructor only forwards to the matching parent
 * constructor, so corner radius, oval and border keep the parent's behaviour and defaults.
 */
package net.quameto.guluguluapp.ui.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image view the poster screens use (circle posters, event playbills, sticker
 * banners); it draws like RoundedImageView.
 */
public class PostRoundedImageView extends RoundedImageView {

	public PostRoundedImageView(Context context) {
		super(context);
	}

	public PostRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PostRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
