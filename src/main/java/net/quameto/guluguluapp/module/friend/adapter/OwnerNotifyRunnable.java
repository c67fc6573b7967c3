/*
 * Wraps the owning adapter's notifyDataSetChanged in a Runnable so that it can be posted.
 */
package net.quameto.guluguluapp.module.friend.adapter;

class OwnerNotifyRunnable implements Runnable {
	final GroupedContactListAdapter owner;

	OwnerNotifyRunnable(GroupedContactListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.notifyDataSetChanged();
	}
}
