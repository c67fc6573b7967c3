/*
 * Posted with a delay after an unblock succeeds; it sets the activity's page cursor to null before
 * calling loadShareList.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ClearStateRunnable implements Runnable {
	final ConcernResponseHandler handler;

	ClearStateRunnable(ConcernResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.activity.pageCursor = null;
		this.handler.activity.loadShareList();
	}
}
