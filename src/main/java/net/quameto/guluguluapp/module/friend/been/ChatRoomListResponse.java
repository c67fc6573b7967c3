/*
 * Holds a parsed chat-room list reply: a list of room items plus two integer counters, each behind
 * a plain getter and setter. ChatRoomListResponseHandler reads the room list and does nothing when
 * that list is null.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ChatRoomListResponse extends Response {

    private List<ChatRoomItem> mucRooms;
    private int unfreezeCount;
    private int addNumber;

    public int getAddNumber() {
        return addNumber;
    }

    public List<ChatRoomItem> getMucRooms() {
        return mucRooms;
    }

    public int getUnfreezeCount() {
        return unfreezeCount;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    public void setMucRooms(List<ChatRoomItem> mucRooms) {
        this.mucRooms = mucRooms;
    }

    public void setUnfreezeCount(int unfreezeCount) {
        this.unfreezeCount = unfreezeCount;
    }
}
