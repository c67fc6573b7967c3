/*
 * Runs on the UI thread after LocalPostsLoader finishes. It first resets the adapter's cached view
 * heights and then asks the fragment to resend its failed posts.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;

class LocalPostsUiTask implements Runnable {
	
	final LocalPostsLoader loader;

	LocalPostsUiTask(LocalPostsLoader loader) {
		this.loader = loader;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		((BaseTopicPostAdapter) loader.fragment.getAdapter()).resetViewHeights();
		loader.fragment.resendFailedPosts();
	}

}
