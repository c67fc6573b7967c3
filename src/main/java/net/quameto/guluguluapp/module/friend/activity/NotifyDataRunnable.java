/*
 * Runs on the UI thread after LoadAliasThread has set aliases, telling the group chat adapter to
 * redraw its rows.
 */
package net.quameto.guluguluapp.module.friend.activity;

class NotifyDataRunnable implements Runnable {
	 
	final LoadAliasThread outer;
	
	NotifyDataRunnable(LoadAliasThread outer) {
		this.outer=outer;
	}
	@Override
	public void run() {
		outer.outer.activity.adapter.notifyDataSetChanged();
	}

}
