/*
 * Forwards the pull-to-refresh gesture on the contact ExpandableListView to the fragment's
 * refreshList, which decides what reloading means.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener;

class ContactRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ExpandableListView> {
	final ContactBaseFragment fragment;

	@Override
	public void onRefresh(
			PullToRefreshBase<ExpandableListView> refreshView) {
		fragment.refreshList();
	}

	ContactRefreshListener(ContactBaseFragment fragmentArg) {
		super();
		this.fragment = fragmentArg;
	}
}
