/*
 * Moves the activity's list selection, using the list view's bottom coordinate as the position to
 * select.
 */
package net.quameto.guluguluapp.module.topic;

class ScrollToBottomTask implements Runnable {

	final TopicPostActivity activity;

	ScrollToBottomTask(TopicPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getListView().setSelection(activity.getListView().getBottom());
	}

}
