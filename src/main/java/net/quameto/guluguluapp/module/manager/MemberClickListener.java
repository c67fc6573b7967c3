/*
 * Opens the personal zone page of the member captured when the row was bound, passing the
 * adapter's context and that member's user name; the member is not looked up by position.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MemberClickListener implements View.OnClickListener {

	final CircleMemberManageAdapter owner;
	final CircleMemberManageModel member;
	
	
	
	MemberClickListener(CircleMemberManageAdapter owner,CircleMemberManageModel member) {
		this.owner = owner;
		this.member = member;
	}



	@Override
	public void onClick(View v) {
       PersonalZoneActivity.startWithUserName(owner.context,
    		   member.getUsername());

	}

}
