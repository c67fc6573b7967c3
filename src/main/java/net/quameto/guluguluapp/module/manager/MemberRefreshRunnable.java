package net.quameto.guluguluapp.module.manager;

/**
 * Reruns refreshMembers on the fragment when posted.
 */
class MemberRefreshRunnable implements Runnable{

final ManagePrivateCircleMemberFragment fragment;
	
	MemberRefreshRunnable(ManagePrivateCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.refreshMembers();
	}

}
