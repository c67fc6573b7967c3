/*
 * Background thread posting message 0 to the header's scroll handler in a loop until stopTicking
 * clears running; start sets running before the loop begins.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

class PeriodicTicker extends Thread {
	private long delayMillis;
	boolean running;
	final HeaderBaseLayout headerLayout;

	public PeriodicTicker(HeaderBaseLayout layout) {
		this.running = false;
		this.headerLayout = layout;
		if (layout.extendHeight <= 0) {
			this.delayMillis = 300;
		} else {
			// Spreads about 300 ms over the height; e.g. a height of 100 gives 3 ms per tick over
			// 100 ticks.
			this.delayMillis = 300 / (((long) layout.extendHeight) * 1);
		}
	}

	public void stopTicking() {
		this.running = false;
	}

	public void run() {
		while (this.running) {
			this.headerLayout.scrollHandler.sendEmptyMessage(0);
			try {
				sleep(this.delayMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized void start() {
		this.running = true;
		super.start();
	}
}
