/*
 * Pages activity search results into the find screen's shared list, using fields of the last
 * loaded item as the cursor for the next request. An empty bigintTime marks a first page, so the
 * list is cleared before new items are appended; later pages are added to the end. The list
 * adapter is created on the first reply and is only notified afterwards. Both success and failure
 * stop the pull-to-refresh spinner.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.text.TextUtils;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongListAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

class FindHuodongHandler extends ResponeHandler<HuodongCentralityBean> {
    final FindHuodongActivity activity;

    FindHuodongHandler(FindHuodongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HuodongCentralityBean response, Object userData) {
        handleSuccess(response, userData);
    }

    public void handleSuccess(HuodongCentralityBean result, Object userdata) {

        // Clearing before adding keeps a fresh search from showing the previous results under the
        // new ones.
        if (TextUtils.isEmpty(activity.bigintTime)) {
            activity.activities.clear();
        }
        if (activity.searchBar.refreshListView != null) {
            activity.searchBar.refreshListView.onRefreshComplete();
        }
        if (result != null) {
            List<HuodongCentralityBean> collections = result.getData();
            activity.activities.addAll(collections);
            // The cursor fields below are copied from the last item after every loaded page.
            if (activity.activities.size() > 0) {
                // For example, after a first page of 20 items the next cursor is the 20th item's
                // bigintTime as text, together with its endTime and status.
                activity.bigintTime = activity.activities.get(activity.activities.size() - 1)
                        .getBigintTime() + "";
                activity.endTime = activity.activities.get(activity.activities.size() - 1)
                        .getEndTime();
                activity.status = activity.activities.get(activity.activities.size() - 1)
                        .getStatus();
            }
        }
        // The adapter is built once over the activities list; later replies reuse it and only
        // notify it.
        if (activity.adapter == null) {
            activity.adapter = new HuodongListAdapter(activity.getContext(),
                    activity.activities, 1);
            activity.searchBar.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(HuodongCentralityBean response, Object userData) {
        handleFailure(response, userData);
    }

    public void handleFailure(HuodongCentralityBean result, Object userdata) {
        if (activity.searchBar.refreshListView != null) {
            activity.searchBar.refreshListView.onRefreshComplete();
        }
    }

}
