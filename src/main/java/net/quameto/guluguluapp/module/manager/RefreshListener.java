package net.quameto.guluguluapp.module.manager;

import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

/**
 * Pull gestures do nothing until a search word has been entered.
 */
class RefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	final CircleCardFragment fragment;
	
	
	
	RefreshListener(CircleCardFragment fragment) {
		this.fragment = fragment;
	}



	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if (!TextUtils.isEmpty(fragment.searchWord)) {
			// Pull-down restarts at page 1 so the list is replaced instead of appended.
			fragment.searchPage = 1;
			fragment.searchCards();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		 if (!TextUtils.isEmpty(fragment.searchWord)) {
			// Pull-up keeps searchPage, which the response handler has already advanced, so the
			// next page is loaded.
			fragment.searchCards();
		}
	}

}
