package net.quameto.guluguluapp.module.manager;

/**
 * Reruns loadMembers on the fragment when posted.
 */
class MemberRefreshRunnable implements Runnable{

final ManagePrivateCircleMemberFragment fragment;
	
	MemberRefreshRunnable(ManagePrivateCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.loadMembers();
	}

}
