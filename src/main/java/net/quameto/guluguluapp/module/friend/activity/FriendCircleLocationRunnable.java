/*
 * Records the cover header's vertical screen position as extraOffset, the baseline that
 * ZoneScrollListener subtracts when it moves the related layout.
 */
package net.quameto.guluguluapp.module.friend.activity;

class FriendCircleLocationRunnable implements Runnable {

	final FriendCircleActivity activity;
	
	FriendCircleLocationRunnable(FriendCircleActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() {
		int[] location = new int[2];
		activity.coverHeaderView.getLocationOnScreen(location);
		activity.extraOffset= location[1];
	}
	

}
