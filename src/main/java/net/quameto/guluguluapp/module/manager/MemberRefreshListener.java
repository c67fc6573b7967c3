/*
 * Pull-to-refresh callbacks for member search. Pulling down resets searchPage to 1 before
 * searching. Pulling up searches with the current searchPage, which MemberPageHandler advances
 * after each page that returns members.
 */
package net.quameto.guluguluapp.module.manager;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class MemberRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	final ManagePublicCircleMemberFragment fragment;
	
	MemberRefreshListener(ManagePublicCircleMemberFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.searchPage = 1;
		fragment.searchMembers();		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.searchMembers();		
	}

}
