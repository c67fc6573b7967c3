/*
 * Runnable that hides a PopupToast by calling its removeToast.
 */
package net.quameto.guluguluapp.util;

class ToastHideTask implements Runnable {
	final PopupToast toast;

	ToastHideTask(PopupToast toast) {
		this.toast = toast;
	}

	@Override
	public void run() {
		toast.removeToast();
	}
}
