/*
 * Runs a single TopicPostDb.deleteTopicPost call on its own thread, so the database work stays off
 * the thread that starts it.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.common.db.TopicPostDb;

class DeleteTopicPostThread extends Thread {

	final BaseTopicPostFragment fragment;
	final String topicId;
	
	DeleteTopicPostThread(BaseTopicPostFragment fragment, String topicId) {
		super();
		this.fragment = fragment;
		this.topicId = topicId;
	}

	@Override
	public void run() {
		TopicPostDb.deleteTopicPost(topicId, "topicId");
	}

}
