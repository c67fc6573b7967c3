/*
 * Drives search paging from pull gestures on the joined-objects list, using the activity's shared
 * searchMode, page and cursor fields.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class JoinedObjectRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectRefreshListener(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1 with no cursor, but only when a keyword exists and no
        // search is already running.
        if (activity.searchMode || TextUtils.isEmpty(activity.keyword)) {
            return;
        }
        activity.searchMode = true;
        activity.searchPage = 1;
        activity.searchBigintTime = 0;
        activity.requestSearch();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up does not check searchMode or the keyword. It keeps the page and cursor left by
        // the last response and requests again with them.
        activity.searchMode = true;
        activity.requestSearch();
    }
}
