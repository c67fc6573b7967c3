/*
 * Loads the current user's locally stored posts for the fragment's topic on a background thread
 * and fills in each one as a post to resend, using the current user's profile. It then hands off
 * to LocalPostsUiTask on the UI thread. The result is written straight into fragment.pendingPosts
 * rather than returned.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class LocalPostsLoader extends Thread {

	final BaseTopicPostFragment fragment;
	
	LocalPostsLoader(BaseTopicPostFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.pendingPosts = TopicPostDb.queryTopicPost(fragment.topicId, XmppUtils.getCurrentUserName());
		// A null or empty query result skips the stamping loop, but the UI hand-off below still
		// runs.
		if(fragment.pendingPosts != null && fragment.pendingPosts.size() > 0){
			for (int i = 0; i < fragment.pendingPosts.size(); i++) {
				TopicPost temp =  fragment.pendingPosts.get(i);
				temp.bean.setReSend(true);
				// A floor index of -1 and a fixed createtime label stand in for values the server
				// would normally assign.
				temp.setFloorindex(-1);
				temp.setPortraiturl(XmppUtils.getCurrentUser().getPortraitUrl());
				temp.setNickname(XmppUtils.getCurrentUser().getNickname());
				temp.setUsername(XmppUtils.getCurrentUserName());
				temp.setCreatetime("1分钟前");
				temp.isDatabaseData =1;
			}
		}
		// When the fragment is detached, getActivity() returns null and the UI step is skipped.
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new LocalPostsUiTask(this));
		}
	}

}
