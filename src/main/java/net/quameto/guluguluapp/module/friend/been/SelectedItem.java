/*
 * Serializable selection entry holding a uuid, display name, portrait URL and room member count,
 * marked by isGroupChat as a group chat or not. The flag is a plain boolean set by setGroupChat,
 * and roomMemberCount stays 0 unless set; the class does not tie it to that flag.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class SelectedItem implements Serializable {

	private static final long serialVersionUID = -3261777657460989490L;
	private boolean isGroupChat;
	private String nickName;
	private String portraitUrl;
	private int roomMemberCount;
	private String uuid;

	public String getNickName() {
		return nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getRoomMemberCount() {
		return roomMemberCount;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isGroupChat() {
		return isGroupChat;
	}

	public void setGroupChat(boolean isGroupChat) {
		this.isGroupChat = isGroupChat;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setRoomMemberCount(int roomMemberCount) {
		this.roomMemberCount = roomMemberCount;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
