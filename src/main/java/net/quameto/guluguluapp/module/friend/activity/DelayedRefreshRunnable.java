/*
 * Posted 500 ms after a successful relation change; it reloads the zone info of the
 * PersonalZoneActivity held by the handler.
 */
package net.quameto.guluguluapp.module.friend.activity;

class DelayedRefreshRunnable implements Runnable {
	final ConcernResponseHandler handler;

	DelayedRefreshRunnable(ConcernResponseHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		this.handler.activity.loadZoneInfo();
	}
}
