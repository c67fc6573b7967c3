/*
 * Scroll listener for the personal zone list that keeps the activity's drop-down menu from staying
 * open while the list moves. Per-frame onScroll callbacks are ignored, and only scroll state
 * changes act.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.widget.AbsListView;

class PersonalZoneScrollListener implements AbsListView.OnScrollListener {

    final PersonalZoneActivity activity;

    PersonalZoneScrollListener(PersonalZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including idle, closes the drop-down menu.
        activity.dropDownMenu.collapseIfExpanded();
    }
}
