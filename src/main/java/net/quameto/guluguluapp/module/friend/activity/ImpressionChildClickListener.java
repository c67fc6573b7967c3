/*
 * Opens PersonalImpressionActivity for the friend item at the clicked group and child position of
 * the activity's adapter.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;

class ImpressionChildClickListener implements ExpandableListView.OnChildClickListener{
	final HaveImpressionFriendListActivity activity;
	ImpressionChildClickListener(HaveImpressionFriendListActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		// The cast requires every child the adapter returns to be an ImpressionFriendItem.
		ImpressionFriendItem item = (ImpressionFriendItem) activity.adapter.getChild(groupPosition, childPosition);
		PersonalImpressionActivity.startWithFriendItem(activity.getContext(), item);
		// Returning false reports the click to the list view as not consumed.
		return false;
	}
}
