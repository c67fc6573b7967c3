package net.quameto.guluguluapp.module.friend.activity;

/**
 * Applies the loaded member limit to the chooser and the count on the button. Any Throwable is swallowed, for example from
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
			if (holder.activity.organizationFragment != null)
				holder.activity.organizationFragment.setMode(holder.activity.getRemainingCount());
			holder.activity.updateCountText(holder.activity.selectedObjects.size());
		} catch (Throwable e) {

		}

	}
}
