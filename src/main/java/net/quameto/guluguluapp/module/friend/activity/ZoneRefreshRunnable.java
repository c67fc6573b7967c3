/*
 * Restarts the friend circle feed from its first page: it removes any pending copy of itself from
 * the title bar's queue, resets the page index and last time, and requests again.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ZoneRefreshRunnable implements Runnable {

	final FriendCircleActivity activity;
	
	ZoneRefreshRunnable(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		activity.titleBar.removeCallbacks(this);
		activity.nextPageIndex = 1;
		activity.lastBigintTime = 0;
		activity.requestFriendCircle();
	}
	

}
