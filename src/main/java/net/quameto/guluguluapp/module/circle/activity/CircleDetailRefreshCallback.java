/*
 * Runs a full refresh of the circle detail page. It resets the title and pagination, shows a
 * placeholder for fromType 18, reloads topics when a circle id is known, and then reloads the
 * detail.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.module.RefreshListener;

class CircleDetailRefreshCallback implements RefreshListener {
    final CircleDetailActivity activity;

    CircleDetailRefreshCallback(CircleDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void refresh() {
        this.activity.homeFragment.setTitleText(this.activity.circleName);
        this.activity.homeFragment.resetPagination();
        // fromType 18: opened from a recommended circle
        if (this.activity.fromType == 18) {
            this.activity.homeFragment.onPlaceholder();
        }
        // A null or empty circleId skips the topic reload, but loadDetail(true) below still runs.
        if (!TextUtils.isEmpty(this.activity.circleId)) {
            this.activity.homeFragment.refreshNetworkTopics();
        }
        this.activity.loadDetail(true);
    }
}
