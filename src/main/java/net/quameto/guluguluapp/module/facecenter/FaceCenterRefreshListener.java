/*
 * Routes the face center list's pull gestures to its activity: pulling down reloads the list from
 * the start and pulling up fetches the next page.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class FaceCenterRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final FaceCenterActivity activity;

    FaceCenterRefreshListener(FaceCenterActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.refreshList();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadMore();
    }
}
