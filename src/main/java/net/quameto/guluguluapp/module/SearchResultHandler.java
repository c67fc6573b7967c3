/*
 * Merges search responses into SearchActivity's result list. Each response ends the refresh and
 * shows the list. It then either reports an empty result, or appends the page and stores the
 * paging cursors sent back for the next request.
 */
package net.quameto.guluguluapp.module;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModelList;

class SearchResultHandler extends ResponeHandler<CircleMainModelList> {

    public void handleResult(CircleMainModelList resultData, Object requestObj) {
        // Failure also calls completeRefresh, so the refresh ends on both paths even when no data
        // arrives.
        owner.completeRefresh();

        if (owner.getRefreshListView().getVisibility() == View.GONE) {
            owner.getRefreshListView().setVisibility(View.VISIBLE);
        }

        if (resultData == null || resultData.getList() == null
                || resultData.getList().size() == 0) {
            // The empty view appears only when nothing has built up yet. An empty later page keeps
            // earlier results on screen and leaves the four cursor fields unchanged.
            if (owner.results.size() == 0) {
                owner.showEmptyView(
                        "" + owner.searchWord + "",
                        R.style.a36_99,
                        (int) owner.getDimension(R.dimen.a_150));
            }

            owner.refreshListData();
            return;
        }
        
        // first page request, so clear the previous results
        if (TextUtils.isEmpty((CharSequence) getMapRequstObj(requestObj).get("activityTime"))
                && TextUtils.isEmpty((CharSequence) getMapRequstObj(requestObj).get("topicTime"))) {
            owner.results.clear();
        }
        
        owner.results.addAll(resultData.getList());
        // Copied from the response so that the next page request can send them.
        owner.topicTime = resultData.topicTime;
        owner.topicType = resultData.topicType;
        owner.activityTime = resultData.activityTime;
        owner.activityType = resultData.activityType;

        owner.refreshListData();
    }

    public void handleFailure(CircleMainModelList resultData, Object requestObj) {
        owner.completeRefresh();
    }

    @Override
    public void onFailure(CircleMainModelList response, Object requestObj) {
        handleFailure(response, requestObj);
    }

    @Override
    public void onSuccess(CircleMainModelList response, Object requestObj) {
        handleResult(response, requestObj);
    }

    final SearchActivity owner;

    SearchResultHandler(SearchActivity activity) {
        owner = activity;
    }

}
