/*
 * Row taps in the private member fragment's option list: position 0 starts applyToJoin, and every
 * other position calls inviteFriends.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener{

	final ManagePrivateCircleMemberFragment fragment;
	
	MemberItemClickListener(ManagePrivateCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			fragment.applyToJoin();
		}else {
			fragment.inviteFriends();
		}
	}

}
