/*
 * Response carrying two lists of user id strings, blackUserIds and userBlackIds. The setters store
 * the given list objects directly and the getters return them, with no copying.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * <p>功能描述： 黑名单用户id列表对象</p>
 */
public class BlacklistedResponse extends Response {
	private List<String> blackUserIds;
	private List<String> userBlackIds;
	
	public List<String> getBlackUserIds() {
		return blackUserIds;
	}

	public List<String> getUserBlackIds() {
		return userBlackIds;
	}

	public void setBlackUserIds(List<String> blackUserIds) {
		this.blackUserIds = blackUserIds;
	}

	public void setUserBlackIds(List<String> userBlackIds) {
		this.userBlackIds = userBlackIds;
	}
}
