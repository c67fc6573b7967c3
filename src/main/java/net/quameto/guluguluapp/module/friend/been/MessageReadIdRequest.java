/*
 * Request that marks messages as read. It carries a room id and a single ids string, plus either a
 * sender or a list of ChatMessage objects, depending on which constructor is used.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Request;

/**
 * 消息已读
 * */
public class MessageReadIdRequest extends Request{
	private String sender;
	private String roomId;// 群的ID
	private String ids;//消息ID
	private List<ChatMessage> _messages;
	
	public MessageReadIdRequest(String roomId,String sender,String ids){
		this.roomId = roomId ;
		this.sender = sender ;
		this.ids = ids ;
	}
	
	/**
	 * This constructor leaves sender null. The message list has a getter but no setter, so only
	 * this constructor can fill it.
	 */
	public MessageReadIdRequest(String roomId,String ids, List<ChatMessage> list) {
		this.roomId=roomId;
		this._messages = list;
		this.ids = ids;
	}

	public String getIds() {
		return ids;
	}
	
	public List<ChatMessage> getMessages(){
		return _messages;
	}
	
	public String getRoomId() {
		return roomId;
	}
	
	public String getSender() {
		return sender;
	}
	
	public void setIds(String ids) {
		this.ids = ids;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}
}
