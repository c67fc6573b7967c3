/*
 * Opens the personal zone of the clicked user; the cast requires every item the list's adapter
 * holds to be a UserItem, or a ClassCastException is thrown.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.UserItem;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FindFriendActivity activity;
	
	FriendItemClickListener(FindFriendActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		UserItem item = (UserItem) adapter.getItemAtPosition(position);
		PersonalZoneActivity.startWithUserItem(activity.getContext(), item);
	}
	

}
