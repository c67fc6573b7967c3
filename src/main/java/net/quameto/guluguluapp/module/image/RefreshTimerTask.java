/*
 * Each time the timer fires, asks the fragment to update on its UI thread. The weak reference lets
 * the fragment be collected, and after that runs do nothing.
 */
package net.quameto.guluguluapp.module.image;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
	private WeakReference<BaseImageFragment> fragmentRef;
	public RefreshTimerTask(BaseImageFragment fragment) {
		this.fragmentRef = new WeakReference<BaseImageFragment>(fragment);
	}

	@Override
	public void run() {
		BaseImageFragment fragment = fragmentRef.get();
		if (fragment != null) {
			fragment.updateOnUiThread();
		}
	}
}
