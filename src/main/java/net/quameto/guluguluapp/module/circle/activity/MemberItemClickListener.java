/*
 * Opens the personal zone of a tapped member in the search results, by user name.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.CircleMemberModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	final CircleMemberListActivity activity;
	
	MemberItemClickListener(CircleMemberListActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header and rows start at 1, so tapping position 1 reads
		// searchResults index 0. A null entry is ignored.
		if (position < 1) {
			return;
		}
		CircleMemberModel memberModel = activity.searchResults.get(position-1);
		if (memberModel != null) {
			PersonalZoneActivity.startWithUserName(activity, memberModel.getUsername());
		}
	}
}
