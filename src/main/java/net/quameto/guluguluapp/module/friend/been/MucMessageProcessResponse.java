/*
 * Response for a group message step. It holds an optional tip message, the ids of users who are
 * not members, the room id and name, and a list of member portrait URLs.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MucMessageProcessResponse extends Response{
	private MessageContent tipmsg;
	
	/**
	 * Kept as a raw array with no null handling in this class, so callers must check for null
	 * before iterating over it.
	 */
	private String[] nonMemberIds;
	
	private String roomId;
	private String roomName;
	private List<RoomMemberPortraitUrl> memberPortraitUrl;
	
	public List<RoomMemberPortraitUrl> getMemberPortraitUrl(){
		return memberPortraitUrl;
	}
	
	public String[] getNonMemberIds(){
		return nonMemberIds;
	}
	
	public String getRoomId(){
		return roomId;
	}
	
	public String getRoomName(){
		return roomName;
	}
	
	public MessageContent getTipmsg(){
		return tipmsg;
	}
	
	public void setMemberPortraitUrl(List<RoomMemberPortraitUrl> memberPortraitUrl){
		this.memberPortraitUrl =memberPortraitUrl;
	}
	
	public void setNonMemberIds(String[] nonMemberIds){
		this.nonMemberIds =nonMemberIds;
	}
	
	public void setRoomId(String roomId){
		this.roomId =roomId;
	}
	
	public void setRoomName(String roomName){
		this.roomName =roomName;
	}
	
	public void setTipmsg(MessageContent tipmsg){
		this.tipmsg =tipmsg;
	}
}
