/*
 * Background thread that loads the current user's stored posts for the fragment's circle into
 * pendingPosts. It then asks the UI thread to refresh the network topics, provided the fragment
 * still has an activity.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import net.quameto.guluguluapp.common.db.TopicPostDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 话题发言查询线程
 */
class TopicQueryThread extends Thread {
	final CircleHomeFragment homeFragment;
	
	TopicQueryThread(CircleHomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
    public void run() {
		homeFragment.pendingPosts = TopicPostDb.queryTopic(homeFragment.circleId, XmppUtils.getCurrentUserName());
		if (homeFragment.getActivity() != null) {
			homeFragment.getActivity().runOnUiThread(new TopicQueryUiRunnable(this));
		}
    }
}
