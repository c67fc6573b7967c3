/*
 * Serializable send status for one message id within a room, filled in by a single constructor
 * call.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

import net.quameto.guluguluapp.util.YoYoEnum.MessageState;

public class SendState implements Serializable {

	private static final long serialVersionUID = 1L;
	public String msgid;
	public int status;
	public String roomId;

	public SendState(String msgid, int status, String roomId) {
		this.msgid = msgid;
		this.status = status;
		this.roomId = roomId;
	}

	/**
	 * Status 1 or 2 gives Sent; any other value, such as 0 or 3, gives SendFail.
	 */
	public MessageState getMessageState() {
		return status == 1 || status == 2 ? MessageState.Sent
				: MessageState.SendFail;
	}
}
