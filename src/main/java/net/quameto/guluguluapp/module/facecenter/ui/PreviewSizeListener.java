/*
 * Recentres the preview's GIF view by setting its top margin to half of 120dp minus the new
 * height; at 3x density, 360px and a 240px height give a 60px margin.
 */
package net.quameto.guluguluapp.module.facecenter.ui;

import android.widget.RelativeLayout;

import net.quameto.guluguluapp.ui.faceview.OnSizeChangedListener;
import net.quameto.guluguluapp.util.ScreenUtils;

class PreviewSizeListener implements OnSizeChangedListener {
	final FacePreviewPopup owner;

	PreviewSizeListener(FacePreviewPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onSizeChanged(int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.owner.gifView.getLayoutParams();
		layoutParams.topMargin = ((ScreenUtils.dpToPx(120.0F) - height) / 2);
		this.owner.gifView.setLayoutParams(layoutParams);
	}
}
