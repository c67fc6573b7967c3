/*
 * Image view that, after each visibility change, makes the titlebar re-apply the second right
 * button's current visibility, but only when that button exists.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.widget.ImageView;

class TitlebarImageView extends ImageView {
	private Titlebar titlebar;
	final Titlebar owner;

	public TitlebarImageView(Titlebar owner, Context context, Titlebar titlebar) {
		super(context);
		this.owner = owner;
		this.titlebar = titlebar;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (titlebar.secondRightButton != null) {
			titlebar.setSecondRightButtonVisibility(titlebar.secondRightButton.getVisibility());
		}
	}
}
