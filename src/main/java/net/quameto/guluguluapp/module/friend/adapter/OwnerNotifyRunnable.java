package net.quameto.guluguluapp.module.friend.adapter;

/**
 * Posted by BanFriendLoader so notifyDataSetChanged runs on the UI thread.
 */
class OwnerNotifyRunnable implements Runnable {
	final ContactListAdapter2 owner;

	OwnerNotifyRunnable(ContactListAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyDataSetChanged();
	}
}
