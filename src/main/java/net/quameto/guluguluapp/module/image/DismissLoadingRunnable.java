/*
 * Posted by BitmapLoadThread when decoding gives no usable bitmap; it only hides the loading
 * dialog.
 */
package net.quameto.guluguluapp.module.image;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class DismissLoadingRunnable implements Runnable {
	final BitmapLoadThread loaderThread;

	DismissLoadingRunnable(BitmapLoadThread loaderThread) {
		this.loaderThread = loaderThread;
	}

	@Override
	public void run() {
		LoadingDialog.hideLoading();
	}
}
