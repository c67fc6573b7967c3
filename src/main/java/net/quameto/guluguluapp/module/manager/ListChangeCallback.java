/*
 * After each manage action, the public member fragment re-expands its groups, using the adapter's
 * current group count.
 */
package net.quameto.guluguluapp.module.manager;

class ListChangeCallback implements OnManageActionListener{

	final ManagePublicCircleMemberFragment fragment;
	
	ListChangeCallback(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onManageAction() {
		fragment.expandGroups(fragment.getAdapter().getGroupSize());		
	}

}
