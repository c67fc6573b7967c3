/*
 * Long-press handler that makes the pressed row's UserItem the activity's currentUser and opens
 * the blacklist menu; it always consumes the event.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.friend.been.UserItem;

class OnlinePeopleItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final OnlinePeopleActivity activity;
	
	OnlinePeopleItemLongClickListener(OnlinePeopleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int location, long position) {
		Object object =  parent.getItemAtPosition(location);
		if (object instanceof UserItem) {
			activity.currentUser = (UserItem) object;
		}
		// A row that is not a UserItem keeps the previous currentUser, so the menu can still open
		// for that user.
		if (activity.currentUser != null) {
			activity.showBlacklistMenu();
		}
		return true;
	}

}
