/*
 * Copies list positions into the activity on each scroll callback, putting the total item count
 * into itemCount and the first visible position into headerCount; scroll state changes are
 * ignored.
 */
package net.quameto.guluguluapp.module.topic;

import android.widget.AbsListView;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicPostActivity activity;

    TopicScrollListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.activity.itemCount = totalItemCount;
        this.activity.headerCount = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
