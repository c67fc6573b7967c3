/*
 * Group chat room model returned by the server as a Serializable Response. The subject key is
 * mapped onto nickName through Gson's SerializedName. Several int fields act as flags that the
 * boolean accessors treat as set only when equal to 1. The member limit combines maxUsers, which
 * defaults to 50, with addNumberCount. getSecondLineText formats member counts into a
 * StringBuilder that it reuses between calls.
 */
package net.quameto.guluguluapp.module.friend.been;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.GroupChatType;
import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

/**
 * <p>功能描述：聊天室（组群）对象</p>
 */
public class ChatRoomItem extends Response implements Serializable{
	private static final long serialVersionUID = -1961447705853559079L;
	private String creator;
	private int isBan;
	private String message ;
	
	@SerializedName("subject")
	private String nickName ;
	
	private String id;
	
	private int type ;
	private String chatRoomAlias ;
	
	private int isLimited;
	private int maxUsers =50;
	private int roomMemberCount;
	private List<RoomMemberPortraitUrl> memberPortraitUrl;
	private long joinTime;
	
	/**
	 * Exposed through the description accessors; isCanChangeDescription is true only for 1.
	 */
	private int canChangeSubject ;
	/**
	 * 接口返回是否已超过会员数量 
		status=0:不限制
		status=1:超过人数上限
	 */
	public int memberCountLimited;
	
	public String portraitUrl;
	
	/**
	 * Combined with maxUsers by getLimitMemberCount, or folded into maxUsers permanently by
	 * setLimitMemberCount.
	 */
	public int addNumberCount;
	private StringBuilder builder;
	
	/**
	 * Reads joinTime, the same field setBigintTime writes.
	 */
	public long getBigintTime() {
		return joinTime;
	}

	public int getCanChangeDescription() {
		return canChangeSubject;
	}

	public String getChatRoomAlias() {
		return chatRoomAlias;
	}
	
	public String getCreator() {
		return creator;
	}
	
	public GroupChatType getGroupChatType() {
		// The enum lookup can return null for an unknown type, in which case GroupChatType.Default
		// is returned.
		GroupChatType result =GroupChatType.GroupChatTypeEnum(type);
		result= result==null ? GroupChatType.Default : result;
		return result;
	}
	
	public int getIsBan() {
		return isBan;
	}
	
	/**
	 * <p>功能描述 : 组群是否开启成员上限</p>
	 * @return 0:不限制 1:限制
	 */
	public int getIsLimited() {
		return isLimited;
	}
	
	/**
	 * <p>功能描述 : 成员上限+充值人数</p>
	 * @return
	 */
	public int getLimitMemberCount() {
		// Example: maxUsers 50 and addNumberCount 20 give 70, while maxUsers itself stays 50.
		return maxUsers + addNumberCount;
	} 
	
	
	public int getMaxUsers() {
		return maxUsers;
	}
	
	/**
	 * <p>功能描述 : 返回 群成员</p>
	 * @return
	 */
	public List<RoomMemberPortraitUrl> getMembers(){
		return memberPortraitUrl;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getRoomId() {
		return id;
	}
	
	public int getRoomMemberCount() {
		return roomMemberCount;
	}
	
	public String getSecondLineText(PrivilegeCardType privilegeCardType) {
		// The builder is cleared and reused, then fixed escaped text is written around
		// roomMemberCount. Only for ChatRoomUpdate is the limit appended after a slash, and it
		// uses raw maxUsers, so addNumberCount is not included.
		if(builder==null){
			builder=new StringBuilder();
		}else{
			builder.delete(0, builder.length());
		}
		builder.append("\u6210\u5458").append(roomMemberCount).append("\u4eba");
		if(privilegeCardType==PrivilegeCardType.ChatRoomUpdate){
			builder.append(" / \u4e0a\u9650").append(maxUsers).append("\u4eba");
		}
		return builder.toString();
	}
	
	public boolean isAllUsed(){
		return memberCountLimited==1;
	}
	
	public boolean isBan() {
		return isBan==1;
	}
	
	public boolean isCanChangeDescription() {
		return canChangeSubject == 1;
	}
	
	public boolean isLimited() {
		// Only 1 counts as limited, so any other value, such as 2, reads as unlimited.
		return isLimited==1;
	}
	
	public void setBigintTime(long bigintTime) {
		this.joinTime = bigintTime;
	}

	public void setCanChangeDescription(int canChangeSubject) {
		this.canChangeSubject = canChangeSubject;
	}

	public void setChatRoomAlias(String chatRoomAlias) {
		this.chatRoomAlias = chatRoomAlias;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setIsBan(int isBan) {
		this.isBan = isBan;
	}

	/**
	 * <p>功能描述 : 设置组群是否开启成员上限</p>
	 * @param isLimited 0:不限制 1:限制
	 */
	public void setIsLimited(int isLimited) {
		this.isLimited = isLimited;
	}
	
	public void setLimitMemberCount() {
		// This changes maxUsers in place and is not idempotent: with addNumberCount 20, a maxUsers
		// of 50 becomes 70, then 90 on a second call. getLimitMemberCount adds the count again on
		// top.
		maxUsers = maxUsers + addNumberCount;
	}
	
	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setRoomId(String id) {
		this.id = id;
	}
	
	/**
	 * <p>功能描述 : 组群当前人数</p>
	 * @param roomMemberCount
	 */
	public void setRoomMemberCount(int roomMemberCount) {
		this.roomMemberCount = roomMemberCount;
	}

	/**
	 * <p>功能描述 : 设置组群类型</p>
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
