/*
 * Pages the search results for pendingKeyword with type 5. Pulling down resets searchPage to 1 and
 * reloads. Pulling up requests the current searchPage, which SelectFansLianghaoHandler raises
 * after each non-empty search page.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class SelectFansLianghaoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoRefreshListener(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.searchPage = 1;
        this.activity.loadFansList(this.activity.pendingKeyword, 5, this.activity.searchPage);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadFansList(this.activity.pendingKeyword, 5, this.activity.searchPage);
    }
}
