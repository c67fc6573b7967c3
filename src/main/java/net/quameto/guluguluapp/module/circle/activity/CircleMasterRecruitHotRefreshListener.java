/*
 * Pull-to-refresh callbacks for the hot-recruit list that only call loadList with the activity's
 * paging, search word and recruit type; the response handler advances the counters afterwards.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class CircleMasterRecruitHotRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotRefreshListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts from page 1 by resetting currentPage.
        activity.currentPage = 1;
        activity.loadList(activity.currentPage, activity.pageSize, activity.searchWord, activity.recruitType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up passes pageIndex, the counter the response handler advances for the unfiltered
        // list, not currentPage.
        activity.loadList(activity.pageIndex, activity.pageSize, activity.searchWord, activity.recruitType);
    }
}
