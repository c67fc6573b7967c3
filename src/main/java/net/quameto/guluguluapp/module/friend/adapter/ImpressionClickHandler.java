/*
 * Click listener for one impression-friend row: it stores the row's group and child positions and
 * passes them to the adapter's childClickListener, if one is set, with a null list view and id 0.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

class ImpressionClickHandler implements View.OnClickListener {
	final ImpressionFriendAdapter owner;
	final int groupPosition;
	final int childPosition;

	ImpressionClickHandler(ImpressionFriendAdapter owner, int groupPosition,
						   int childPosition) {
		this.owner = owner;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View view) {
		if (owner.childClickListener != null) {
			owner.childClickListener.onChildClick(null, view, groupPosition, childPosition, 0L);
		}
	}
}
