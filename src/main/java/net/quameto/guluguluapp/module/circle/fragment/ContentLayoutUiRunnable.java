/*
 * Runs on the UI thread and passes the layout thread's contents and payload to the fragment's
 * onCircleDataLoaded.
 */
package net.quameto.guluguluapp.module.circle.fragment;

class ContentLayoutUiRunnable implements Runnable {
	
	final ContentLayoutThread task;

	ContentLayoutUiRunnable(ContentLayoutThread task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.homeFragment.onCircleDataLoaded(task.contents, task.payload);
	}
	
}
