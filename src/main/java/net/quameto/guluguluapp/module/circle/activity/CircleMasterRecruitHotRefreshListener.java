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
        activity.searchPage = 1;
        activity.requestCircles(activity.searchPage, CircleMasterRecruitHotActivity.requestType, activity.searchWord, activity.pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestCircles(activity.searchPage, CircleMasterRecruitHotActivity.requestType, activity.searchWord, activity.pageSize);
    }
}
