/*
 * Maps result codes from a manage selection onto the public member fragment. Code 7 passes value
 * to onQueryChanged, codes 41 and 6 decrement initialPage, code 2 increments it, and any other
 * code is ignored.
 */
package net.quameto.guluguluapp.module.manager;

class MemberCountListener implements OnManageSelectListener {

	final ManagePublicCircleMemberFragment fragment;
	
	MemberCountListener(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onManageSelect(int result, String value) {
		if (result == 7) {
			fragment.onQueryChanged(value);
			
		}else if (result == 41 || result == 6) {
			fragment.initialPage--;
		}else if (result == 2) {
			fragment.initialPage++;
		}
	}
}
