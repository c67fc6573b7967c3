/*
 * UI-thread step that runs after TopicQueryThread fills pendingPosts and calls the fragment's
 * refreshNetworkTopics.
 */
package net.quameto.guluguluapp.module.circle.fragment;

class TopicQueryUiRunnable implements Runnable {
	final TopicQueryThread topicThread;
	
	TopicQueryUiRunnable(TopicQueryThread topicQueryThread) {
		this.topicThread = topicQueryThread;
	}

	@Override
	public void run() {
		topicThread.homeFragment.refreshNetworkTopics();
	}
	
}
