/*
 * Search button handler that loads the first page of people whose nickname matches the search bar
 * text, creating and attaching the search adapter on first use.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.module.friend.adapter.UserItemFollowAdapter;

class OnlinePeopleSearchClickListener implements View.OnClickListener {

	final OnlinePeopleActivity activity;
	
	OnlinePeopleSearchClickListener(OnlinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CharSequence nickname = activity.searchBar.getText();
		if (TextUtils.isEmpty(nickname)) {
			return;
		}
		if (activity.searchAdapter == null) {
			activity.searchAdapter = new UserItemFollowAdapter(activity.contactType);
			activity.searchBar.setAdapter(activity.searchAdapter);
		}
		// In nickname mode, rollbackPage steps back pageSize the way it steps back pageNo for
		// normal lists; a new search restarts it at 1.
		activity.pageSize = 1;
		activity.loadPeople(0, activity.pageSize, 5, nickname.toString());// 向后台获取联系人记录
	}

}
