/*
 * Pairs a message id with its timestamp so it can be ordered through the Timed interface, for
 * example by MessageComparator.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.module.friend.callback.Timed;

public class MessageIdAndTime implements Timed {
	public String messageId;
	public long time;
	
	public MessageIdAndTime(String messageId,long time){
		this.messageId = messageId;
		this.time = time;
	}
	
	@Override
	public long getTime() {
		return time;
	}
}
