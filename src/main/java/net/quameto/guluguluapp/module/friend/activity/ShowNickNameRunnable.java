/*
 * Carries the show-nickname flag read by LoadShowNickNameThread and passes it to the group chat
 * adapter on the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ShowNickNameRunnable implements Runnable {

	final LoadShowNickNameThread outer;
	final boolean showNickName;
	
	ShowNickNameRunnable(LoadShowNickNameThread outer,boolean showNickName) {
		this.outer=outer;
		this.showNickName=showNickName;
	}
	
	@Override
	public void run() {
		outer.activity.adapter.setShowNames(showNickName);
	}
	

}
