/*
 * A tap on the current pager item plays its video URL through the launcher when it has one, and
 * otherwise behaves like the back button.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.ActivityLauncher;

class PagerTapListener implements View.OnClickListener {
	final ShowImageWindow window;
	
	PagerTapListener(final ShowImageWindow window) {
		this.window = window;
	}
	
	@Override
	public void onClick(final View v) {
		final ImageInfo info = window.albumItems.get(window.viewPager.getCurrentItem());
		if (info.videoUrl != null) {
			ActivityLauncher.startPlayUrl(YoYoApplication.getInstance(), info.videoUrl);
		} else {
			window.onBackPressed();
		}
	}
}
