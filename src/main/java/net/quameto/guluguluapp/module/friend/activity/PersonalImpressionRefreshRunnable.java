package net.quameto.guluguluapp.module.friend.activity;

/**
 * Runs the load callback and then refreshes the list. Any Throwable is swallowed, for example from
 * an activity that has already closed.
 */
class PersonalImpressionRefreshRunnable implements Runnable {

	final AddChatMemberLoadThread holder;
	
	PersonalImpressionRefreshRunnable(AddChatMemberLoadThread holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		try {
			if (holder.activity.loadCallback != null)
				holder.activity.loadCallback.load(holder.activity.items);
			holder.activity.refreshList(holder.activity.pendingItems);
		} catch (Throwable e) {

		}

	}
}
