/*
 * Opens the personal zone of the user behind a tapped row, reading from itemList.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MembersItemClickListener implements AdapterView.OnItemClickListener {

	final MembersActivity activity;

	MembersItemClickListener(MembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Two rows come before the data, so position 2 maps to itemList index 0; the item's id is
		// passed as the user name.
		String userName = activity.itemList.get(position - 2).getId();
		PersonalZoneActivity.startWithUserName(activity, userName);
	}
}
