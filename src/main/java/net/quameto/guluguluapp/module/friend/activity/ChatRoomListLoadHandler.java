/*
 * Applies loaded room-list pages to the room list screen. onSuccess decides whether a response is
 * shown immediately. handleResponse merges the page into the adapter's list, advances the
 * activity's page offset, stores network pages and ends the pull-to-refresh. saveComplete reposts
 * handleResponse to the UI thread through ChatRoomListUiUpdater, and doAfterSaveRoom drops a
 * room's portrait state once its save succeeded.
 */
package net.quameto.guluguluapp.module.friend.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponse;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;

/**
 * 群列表加载，添加更多数据回调
 */
class ChatRoomListLoadHandler extends ChatRoomListResponseHandler {
  ChatRoomListLoadHandler(ChatRoomListActivity ca) {
    activity = ca;
  }

  /**
   * The request's "bigintTime" entry is the paging cursor: when it is absent the page is a first
   * load, so the existing rows are cleared before appending.
   */
  final void handleResponse(ChatRoomListResponse response, HashMap<String, String> requestObj) {
    String pageOffset = requestObj.get("bigintTime");
    List<ChatRoomItem> roomItems;

    // When the adapter already has a list, the page is appended to that same list object; a fresh
    // list is created only when the adapter has none.
    if (activity.listAdapter.getRoomItems() == null)
      roomItems = new ArrayList<ChatRoomItem>();
    else
      roomItems = activity.listAdapter.getRoomItems();

    // 第一次加载数据
    if (pageOffset == null) {
      roomItems.clear();
    }

    List<ChatRoomItem> loadedRooms = response.getMucRooms();

    boolean isCache = activity.roomListHandler.isCacheData(requestObj);
    // 全量刷新时取解冻数目，否则为-1
    int count = !activity.isFullReload ? -1 : response.getUnfreezeCount();

    if (loadedRooms != null && loadedRooms.size() != 0) {
      // The last room's bigintTime becomes the cursor for the next page. An empty page leaves the
      // offset unchanged, so the next load uses the same cursor again.
      activity.pageOffset = loadedRooms.get(loadedRooms.size() - 1).getBigintTime();

      roomItems.addAll(loadedRooms);
    }

    if (!isCache) {
      // Only network pages are written to the database; cached pages were read from it.
      insertTosql(requestObj, roomItems, loadedRooms);
    }

    activity.listAdapter.setData(count, roomItems);

    activity.updateEmptyView(activity.listAdapter);
    activity.refreshListView.onRefreshComplete();
  }

  @Override
  protected void saveComplete(final ChatRoomListResponse response, final Object requestObj) {
    // runOnUiThread runs the list update on the main thread, where adapter and list view changes
    // belong.
    activity.runOnUiThread(new ChatRoomListUiUpdater(this, requestObj, response));
  }

  @Override
  protected void doAfterSaveRoom(String id, boolean isSaveSuccess)
  {
    if(isSaveSuccess)
    {
      activity.listAdapter.removePortraitState(id);
    }
  }

  @Override
  public void onFailure(ChatRoomListResponse response, Object requestObj) {
    // Even on failure the refresh indicator is stopped and the empty view is re-evaluated, so the
    // screen does not stay in a loading state.
    activity.refreshListView.onRefreshComplete();
    activity.updateEmptyView(activity.listAdapter);
  }

  @Override
  public void onSuccess(ChatRoomListResponse response, Object requestObj) {
    super.onSuccess(response, requestObj);
    if (response == null)
    {
      activity.refreshListView.onRefreshComplete();
    }
    else
    {
      // The request object is cast to a String map; any other type throws ClassCastException here.
      HashMap<String, String> requestParams = (HashMap<String, String>) requestObj;
      HashMap<String, String> map = getMapRequstObj(requestObj);
      if (!isCacheData(map))
      {
        List<ChatRoomItem> mergedItems = new ArrayList<ChatRoomItem>();
        List<ChatRoomItem> items = activity.listAdapter.getRoomItems();
        if (items != null && items.size() != 0) {
          mergedItems.addAll(items);
        }
        List<ChatRoomItem> loadedRooms = response.getMucRooms();
        if (loadedRooms != null && loadedRooms.size() != 0) {
          mergedItems.addAll(loadedRooms);
        }
        // A network response that carries rooms is not applied in this method; only an empty
        // network page goes straight to handleResponse.
        if (loadedRooms == null || loadedRooms.size() == 0) {
          handleResponse(response, requestParams);
        }
      }
      else
      {
        // Cached data is shown only while the list is still empty, so it never replaces rows
        // already on screen.
        if (activity.listAdapter != null && activity.listAdapter.getCount() != 0) {
        }
        else {
          handleResponse(response, requestParams);
        }
      }
    }
  }

  final ChatRoomListActivity activity;
}
