/*
 * UI-thread half of PostListLoader: it delivers the loader's posts and data object to
 * fragment.onPostsLoaded.
 */
package net.quameto.guluguluapp.module.topic;

class PostListUiTask implements Runnable {
	
	final PostListLoader loader;

	PostListUiTask(PostListLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.onPostsLoaded(loader.posts, loader.data);
	}
}
