/*
 * Receives chat room list responses for ChatRoomFragment and applies them to its adapter, refresh
 * view, empty view and footer. onSuccess runs the base handling first. It merges rooms at once
 * only for cache data or for a server page with no rooms. saveComplete performs the same merge on
 * the UI thread through RoomListUpdateRunnable. A request map without bigintTime restarts the
 * list; a map with it appends a page.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;

class ChatRoomListHandler extends ChatRoomListResponseHandler {
    final ChatRoomFragment fragment;

    ChatRoomListHandler(ChatRoomFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reuses the adapter's own list when it has one, so pages are appended in place; e.g. with
     * bigintTime set, a 20-row list plus 10 new rooms becomes 30 rows.
     */
    final void handleRoomList(ChatRoomListResponse response, HashMap<String, String> map) {
        List<ChatRoomItem> list = null;
        String bigintTime = map.get("bigintTime");
        if (fragment.chatRoomAdapter.getRoomItems() == null) {
            list = new ArrayList<ChatRoomItem>();
        } else {
            list = fragment.chatRoomAdapter.getRoomItems();
        }

        // no paging time means a fresh load
        if (bigintTime == null) {
            list.clear();
        }

        List<ChatRoomItem> item = response.getMucRooms();
        if (item != null && item.size() != 0) {
            list.addAll(item);
        }
        // Only server data is written to the database through insertTosql; cache data is only
        // displayed.
        boolean isCache = fragment.chatRoomHandler.isCacheData(map);
        if (!isCache) {
            insertTosql(map, list, item);
        }

        // Cache loads pass -1 to setData, while server loads pass the response's unfreeze count.
        int index = isCache ? -1 : response.getUnfreezeCount();
        fragment.chatRoomAdapter.setData(index, list);

        // Ends the pull-to-refresh, then sets the empty view and footer from the final adapter
        // count.
        fragment.refreshListView.onRefreshComplete();
        fragment.updateEmptyView(fragment.chatRoomAdapter.getCount());
        fragment.updateFooter(fragment.chatRoomAdapter.getCount());
    }

    @Override
    protected void doAfterSaveRoom(String id, boolean del) {
        // Only removal is applied to the adapter; a save with del false leaves the list as it is.
        if (del) {
            fragment.chatRoomAdapter.removeRoom(id);
        }
    }

    @Override
    public void onFailure(ChatRoomListResponse response, Object o) {
        // On failure the rows stay as they were; only the refresh state and the footer are reset.
        fragment.refreshListView.onRefreshComplete();
        fragment.updateFooter(fragment.chatRoomAdapter.getCount());
    }

    @Override
    public void onSuccess(ChatRoomListResponse content, Object mapdata) {
        // The base handler runs before any list update here.
        super.onSuccess(content, mapdata);
        // A null response only stops the refresh; the empty view and footer are not touched.
        if (content == null) {
            fragment.refreshListView.onRefreshComplete();
        } else {
            HashMap<String, String> map = (HashMap<String, String>) mapdata;
            // The cache check uses the request map unwrapped from the state object.
            boolean isCache = isCacheData(getMapRequstObj(mapdata));
            if (!isCache) {
                List<ChatRoomItem> list = new ArrayList<ChatRoomItem>();

                List<ChatRoomItem> tempList = fragment.chatRoomAdapter.getRoomItems();
                if (tempList != null && tempList.size() != 0) {
                    list.addAll(tempList);
                }

                List<ChatRoomItem> item = content.getMucRooms();
                if (item != null && item.size() != 0) {
                    list.addAll(item);
                }

                // A server page that contains rooms is not merged in this method.
                if (item == null || item.size() == 0) {
                    handleRoomList(content, map);
                }
            } else {
                handleRoomList(content, map);
            }
        }
    }

    @Override
    protected void saveComplete(ChatRoomListResponse response, Object data) {
        Activity activity = fragment.getActivity();
        // The fragment may be detached by the time the save finishes; in that case no UI update is
        // queued.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new RoomListUpdateRunnable(this, data, response));
    }
}
