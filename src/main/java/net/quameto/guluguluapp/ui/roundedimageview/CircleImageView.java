/*
 * Turns oval on in every constructor after the parent is built, so each instance starts circular.
 * The two setters only forward to RoundedImageView's border width and colour.
 */
package net.quameto.guluguluapp.ui.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RoundedImageView that starts as an oval (a circle in a square view).
 */
public class CircleImageView extends RoundedImageView {

	public CircleImageView(Context context) {
		super(context);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOval(true);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOval(true);
	}

	public void setBorderTHickness(int thickness) {
		// The int thickness is taken as a float width in pixels.
		setBorderWidth(thickness);
	}

	public void setBorderCorlor(int color) {
		setBorderColor(color);
	}
}
