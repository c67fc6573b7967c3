/*
 * Pages HuodongListActivity's pull-to-refresh list through loadActivities, always passing the
 * activity's current keyword.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class HuodongListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final HuodongListActivity activity;

    HuodongListRefreshListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down clears defaultTime before loading. Pull-up reuses whatever defaultTime holds,
        // so the two requests differ only in that value.
        activity.defaultTime = "";

        activity.loadActivities(activity.defaultTime, activity.keyword);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadActivities(activity.defaultTime, activity.keyword);
    }
}
