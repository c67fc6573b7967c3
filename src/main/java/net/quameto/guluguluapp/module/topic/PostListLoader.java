/*
 * Precomputes text, comment and score-name layouts for a batch of posts on a worker thread. It
 * then posts PostListUiTask, which passes the same posts and data to fragment.onPostsLoaded.
 */
package net.quameto.guluguluapp.module.topic;

import java.util.LinkedList;
import java.util.List;

class PostListLoader extends Thread {

	final BaseTopicPostFragment fragment;
	final List posts;
	final Object data;
	
	PostListLoader(BaseTopicPostFragment fragment, List posts, Object data) {
		super();
		this.fragment = fragment;
		this.posts = posts;
		this.data = data;
	}

	@Override
	public void run() {

		LinkedList mLayoutList = new LinkedList();

		// 多线程排版布局
		fragment.layoutPostTexts(mLayoutList, posts);

		fragment.layoutCommentsOfPosts(mLayoutList, posts);

		fragment.layoutScoreNames(mLayoutList, posts);

		// With no activity the fragment is detached, so the laid-out results are not delivered.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new PostListUiTask(this));
		}
	}

}
