/*
 * Mutable holder of the two form values; the setters store the strings as given, with no check
 * that message holds a valid JSON array, and both stay null until set.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Request;

/**
 * Form of chat-sendMessage: the sender's nickname and the queued messages as a JSON array. Both
 * are sent through their getters.
 */
public class SendMessageRequset extends Request {
	private String nickname;
	private String message;

	public String getMessage() {
		return message;
	}

	public String getNickname() {
		return nickname;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
