/*
 * Carries a room id and its member list, exposed as data; maxUsers starts at 50 unless set later,
 * and ChatRoomMemberHanlder writes it to the room record.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ChatRoomMemberResponse extends Response {

	public int maxUsers = 50;

	public String roomId;

	private ArrayList<ChatMemberItem> members;

	public ChatRoomMemberResponse() {
	}

	public ChatRoomMemberResponse(String roomId, ArrayList<ChatMemberItem> members) {
		this.roomId = roomId;
		this.members = members;
	}

	public ArrayList<ChatMemberItem> getData() {
		return members;
	}

	public void setData(ArrayList<ChatMemberItem> members) {
		this.members = members;
	}
}
