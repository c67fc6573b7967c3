/*
 * Background thread that deletes stored topic posts through TopicPostDb, passing the topic id with
 * the literal key "topicId", so the UI thread does not wait.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import net.quameto.guluguluapp.common.db.TopicPostDb;

/**
 * 话题发言删除线程
 */
class TopicPostDeleteThread extends Thread {
	final String topicId;
	final CircleHomeFragment homeFragment;
	
	TopicPostDeleteThread(CircleHomeFragment homeFragment, String topicId) {
		this.homeFragment = homeFragment;
		this.topicId = topicId;
	}

	@Override
    public void run() {
		TopicPostDb.deleteTopicPost(topicId, "topicId");
    }
}
