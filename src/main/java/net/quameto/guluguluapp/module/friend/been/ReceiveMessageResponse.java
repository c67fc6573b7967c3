/*
 * Carries a batch of received items in three lists, two of MessageContent (suc and muc) and one of
 * NotifyMessage (ntf), together with a shortKey string. Each setter stores the given list
 * reference directly, so later changes to a passed list show through its getter.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ReceiveMessageResponse extends Response {
	private List<MessageContent> muc;
	private List<NotifyMessage> ntf;
	private String shortKey;
	private List<MessageContent> suc;

	public List<MessageContent> getMuc() {
		return muc;
	}

	public List<NotifyMessage> getNtf() {
		return ntf;
	}

	public String getShortKey() {
		return shortKey;
	}

	public List<MessageContent> getSuc() {
		return suc;
	}

	public void setMuc(List<MessageContent> messages) {
		muc = messages;
	}

	public void setNtf(List<NotifyMessage> notifications) {
		ntf = notifications;
	}

	public void setShortKey(String shortKey) {
		this.shortKey = shortKey;
	}

	public void setSuc(List<MessageContent> messages) {
		suc = messages;
	}

}
