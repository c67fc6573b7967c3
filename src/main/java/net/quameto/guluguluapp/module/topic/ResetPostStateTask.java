/*
 * Sets TopicPostActivity to showType 1 with no requested floor (-1) and shouldLeaveCircle true. It
 * then reloads posts with those values already in place.
 */
package net.quameto.guluguluapp.module.topic;

class ResetPostStateTask implements Runnable {
	
	final TopicPostActivity activity;

	ResetPostStateTask(TopicPostActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.shouldLeaveCircle = true;
		activity.requestFloorIndex = -1;
		activity.showType = 1;
		activity.loadPosts();
	}

}
