/*
 * Converts the message records in data into ChatMessage objects the first time they are asked for,
 * then keeps that converted list and drops the raw records. Each converted message is marked as
 * self and as read, and its user name is set to the message's receiver.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;

public class InviteFriendReponse extends Response{
	private List<ChatMessage> chatMessages ;
	private List<MessageContent> data;
	public List<ChatMessage> getChatMessages() {
		// After a successful conversion the cached list is returned here, and data is already null
		// by then.
		if(chatMessages!=null){
			return chatMessages;
		}
		// When there are no records, nothing is cached, so every later call also returns null.
		if(data==null || data.size() == 0)
			return null;
		chatMessages = new ArrayList<ChatMessage>();
		int size = data.size();
		MessageContent msg = null;
		ChatMessage cm = null;
		for(int i=0;i<size;i++){
			msg = data.get(i);
			cm = ChatMessageUtil.packetReceiveMessage(msg);
			cm.setSelf(true);
			cm.setUserName(msg.getReceiver());
			cm.setUnread(false);
			chatMessages.add(cm);
		}
		// Clearing and nulling data after building the list means the conversion runs at most once
		// per instance.
		data.clear();
		data = null;
		return chatMessages;
	}
}
