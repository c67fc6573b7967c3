/*
 * Opens the personal zone of the user behind a tapped row, reading from the members list.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MembersListItemClickListener implements AdapterView.OnItemClickListener {

	final MembersActivity activity;

	MembersListItemClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one row comes before the data here, so position 1 maps to members index 0, unlike
		// the itemList listener's offset of two.
		String userName = activity.members.get(position - 1).getId();
		PersonalZoneActivity.startWithUserName(activity, userName);
	}
}
