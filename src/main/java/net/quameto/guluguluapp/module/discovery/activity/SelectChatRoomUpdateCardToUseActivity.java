/*
 * Lists chat rooms for a privilege card and pages by timestamp. Pulling down resets the cursor,
 * pulling up takes the bigintTime of the last loaded room, and loadItems sends the cursor with the
 * page number and page size. Responses go through ChatRoomListHandler, which fills chatRooms and
 * addNumber. updateRoomMaxUsers then adds addNumber to a chosen room's maxUsers in the local
 * database.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.discovery.adapter.ChatRoomAdapter;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;
import net.quameto.guluguluapp.util.ApiRequests;

public class SelectChatRoomUpdateCardToUseActivity extends SelectAPrivilegeCardToUseBaseActivity{

	List<ChatRoomItem> chatRooms = new ArrayList<ChatRoomItem>();
    ChatRoomAdapter chatRoomAdapter;

    /**
     * A value of 0 means there is no cursor, and loadItems then leaves the bigintTime key out.
     */
    private long lastBigintTime;

	private ChatRoomListResponseHandler responseHandler;

	int addNumber;

	public SelectChatRoomUpdateCardToUseActivity(){
		// The handler is created in the constructor, so every request from this activity shares
		// one instance.
		responseHandler = new ChatRoomListHandler(this);
	}

    @Override
    protected void setupAdapter() {
        chatRoomAdapter = new ChatRoomAdapter(this, chatRooms, this.cardType, this.privilegeCardId);

        setAdapter(chatRoomAdapter);
    }

	public void updateRoomMaxUsers(String roomId){
		// Nothing happens for an empty id or when addNumber is 0. Exceptions during the search or
		// the update are caught and ignored.
		if(TextUtils.isEmpty(roomId) || chatRooms == null || addNumber == 0){
			return;
		}
		try {
			for(int i = 0; i < chatRooms.size(); i++ ){
				ChatRoomItem chatRoomItem = chatRooms.get(i);
				if(roomId.equals(chatRoomItem.getRoomId())){
					// Only the first room with a matching id is updated, and only in the database;
					// the in-memory item keeps its old maxUsers. For example, maxUsers 50 with
					// addNumber 20 stores 70.
					ChatRoomDbUtils.update(roomId, "maxUsers", chatRoomItem.getMaxUsers() + addNumber);
					break;
				}
			}
		}catch (Exception e){
		}
	}

	@Override
    protected void pullDownToRefresh() {
		lastBigintTime = 0;
		loadItems();
    }

    @Override
    protected void pullUpToLoadMore() {
        // With an empty list the cursor keeps its previous value.
        if(chatRooms.size() > 0){
        	lastBigintTime = chatRooms.get(chatRooms.size() - 1).getBigintTime();
        }
		loadItems();
    }

    @Override
    protected void loadItems() {
		setRefreshing();
		HashMap map = this.getListMap();

		map.put(CircleConstants.currentPageKey(), "" + getCurrentPage());
		if(lastBigintTime != 0){
			map.put("bigintTime",String.valueOf(lastBigintTime));
		}
		map.put(CircleConstants.pageSizeKey(), getPageSize());
		ApiRequests.requestMucRoomsForPrivilege(getListMap(), responseHandler);
    }
}
