/*
 * Posted to the UI thread by TextLayoutThread, it passes that thread's list and request object to
 * the fragment's onDataLoaded.
 */
package net.quameto.guluguluapp.module.manager;

class TextLayoutRunnable implements Runnable {

	final TextLayoutThread thread;

	TextLayoutRunnable(TextLayoutThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.fragment.onDataLoaded(thread.list, thread.object);
	}
}
