/*
 * Maps the position of a clicked find-friend menu item to an action. Positions 0, 1 and 3 start
 * the online people, traversing and impression screens, and position 2 calls loadAddFriendWays on
 * the activity.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FindFriendMenuClickListener implements AdapterView.OnItemClickListener {

	final FindFriendActivity activity;
	
	FindFriendMenuClickListener(FindFriendActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Positions outside 0 to 3 match no case and do nothing.
		switch(position) {
		case 0:
			activity.startActivity(new Intent(activity.getContext(), OnlinePeopleActivity.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity.getContext(),AddFriendByTraversingActivity.class));
			break;
		case 2:
			activity.loadAddFriendWays();
			break;
		case 3:
			activity.startActivity(new Intent(activity.getContext(), ImpressionActivity.class));
			break;
		}
	}
	

}
