/*
 * Handles search responses for the joined-objects screen by writing into the activity's shared
 * search state. On success it ends the pull-to-refresh and clears searchMode. It replaces or
 * extends the item list depending on whether the request carried a cursor. It picks topics or
 * activities by type, then advances the cursor and page. On failure it ends the refresh and shows
 * the empty state.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.PersonalJoinedAdapter;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectBean;
import net.quameto.guluguluapp.module.friend.been.PersonalJoinedObjectResponse;

class JoinedObjectDataHandler extends ResponeHandler<PersonalJoinedObjectResponse> {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectDataHandler(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    public void handleJoinedObjectData(PersonalJoinedObjectResponse response, Object requestObj) {
        // 更新完成
        activity.searchBar.refreshListView.onRefreshComplete();
        // Clearing searchMode lets the pull-down listener start another search.
        activity.searchMode = false;
        @SuppressWarnings("unchecked")
        HashMap<String, String> mapRequstObject = (HashMap<String, String>) requestObj;

        String bigintTime = mapRequstObject.get("bigintTime");
        // An empty cursor marks a first-page request, so the new results replace the list instead
        // of extending it.
        if (TextUtils.isEmpty(bigintTime)) {
            activity.searchItems.clear();
        }
        // The adapter is created on the first response and bound to the search bar only once.
        if (activity.searchAdapter == null) {
            activity.searchAdapter = new PersonalJoinedAdapter(activity, activity.type);
            activity.searchBar.setAdapter(activity.searchAdapter);
        }
        List<PersonalJoinedObjectBean> items;
        if (activity.type == 1) {
            items = response.getTopics();
        } else {
            items = response.getActivitys();
        }
        if (items != null && items.size() != 0) {
            // 获取话题或者活动下标
            int index = items.size() - 1;
            // The last item's bigintTime becomes the cursor for the next page request.
            activity.searchBigintTime = items.get(index).bigintTime;
            activity.searchItems.addAll(items);
            // The next page is the requested page plus one, so a request for page 1 leaves
            // searchPage at 2. An empty result leaves both page and cursor unchanged.
            int numeber = Integer.valueOf(mapRequstObject.get(CircleConstants.currentPageKey())) + 1;
            activity.searchPage = numeber;

        }
        activity.searchAdapter.setItems(activity.searchItems);

        // The footer hint reflects the server's remaining count even when no items came back.
        activity.updateFooterHint(response.getRemainCount());
    }

    public void handleJoinedObjectDataFailure(PersonalJoinedObjectResponse response, Object requestObj) {
        // 更新完成
        activity.searchBar.refreshListView.onRefreshComplete();
        activity.onLoadEmpty();
    }

    @Override
    public void onSuccess(PersonalJoinedObjectResponse response, Object requestObj) {
        handleJoinedObjectData(response, requestObj);
    }

    @Override
    public void onFailure(PersonalJoinedObjectResponse response, Object requestObj) {
        handleJoinedObjectDataFailure(response, requestObj);
    }

    @Override
    protected boolean isCancelToast() {
        return false;
    }
}
