/*
 * Click handler that opens the personal zone screen for the UserItemView's user. It prefers the
 * user object, falls back to the user name, and does nothing when both are null.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class PersonalZoneClickListener implements View.OnClickListener {
	final UserItemView userItemView;

	PersonalZoneClickListener(UserItemView userItemView) {
		super();
		this.userItemView = userItemView;
	}

	@Override
	public void onClick(View view) {
		if (userItemView.user != null) {
				PersonalZoneActivity.startWithUserItem(userItemView.getContext(), userItemView.user);
		} else if (userItemView.userName != null) {
				PersonalZoneActivity.startWithUserName(userItemView.getContext(), userItemView.userName);
		}
	}
}
