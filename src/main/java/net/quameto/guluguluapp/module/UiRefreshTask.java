/*
 * Runnable posted by CircleLoadThread that passes the fragment's cached circles to onCirclesLoaded
 * with false and 0.
 */
package net.quameto.guluguluapp.module;

class UiRefreshTask implements Runnable {
	final CircleLoadThread loadThread;

	UiRefreshTask(CircleLoadThread loadThread) {
		this.loadThread = loadThread;
	}

	@Override
	public void run() {
		this.loadThread.fragment.onCirclesLoaded(this.loadThread.fragment.circles, false,  0);
	}
}
