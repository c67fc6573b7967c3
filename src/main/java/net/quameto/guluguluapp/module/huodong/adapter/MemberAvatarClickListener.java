/*
 * Opens the personal zone of the member shown at a row position of MemberListAdapter when that
 * member's avatar is clicked.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MemberAvatarClickListener implements View.OnClickListener {

	final MemberListAdapter owner;

	private int position;

	public MemberAvatarClickListener(MemberListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The member is read from owner.members when the click happens, so the row shows whatever
		// is at that position by then. Its id is passed on as the user name.
		String userName = owner.members.get(position)
				.getId();
		PersonalZoneActivity.startWithUserName(owner.context, userName);
	}
}
