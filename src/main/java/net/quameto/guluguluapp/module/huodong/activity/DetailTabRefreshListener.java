/*
 * Reload hook handed to the detail screen's tabs; each reload asks the screen to fetch its
 * activity detail again, passing true and the current huodongId.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.module.huodong.fragment.Reloadable;

class DetailTabRefreshListener implements Reloadable {
    final HuodongDetailActivity activity;

    DetailTabRefreshListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {
        activity.requestDetail(true, activity.huodongId);
    }
}
