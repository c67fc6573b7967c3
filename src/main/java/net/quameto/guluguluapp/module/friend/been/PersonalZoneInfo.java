/*
 * Holds one profile-page reply: per-category counts, the viewed user, a visitor summary and four
 * relationship flags. The flags are kept as ints and read back as booleans that are true only for
 * the value 1, so 0, 2 or -1 all read as false. The two blacklist flags are set from raw ints,
 * while the two follow flags are set from booleans that are mapped to 1 or 0.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 个人主页信息
 * 
 */
public class PersonalZoneInfo extends Response {
	private int activityCount;
	private int chatType;
	private int circleCount;
	private int impressionCount;
	private int inMyBlacklist;
	private int inOtherBlacklist;
	private int interestCount;
	private int isConcernOther;
	private int otherIsConcern;
	private int topicCount;
	private UserItem user;
	private UserVisitor userVisitor;

	public int getActivityCount() {
		return activityCount;
	}

	public int getChatType() {
		return chatType;
	}

	public int getCircleCount() {
		return circleCount;
	}

	public int getImpressionCount() {
		return impressionCount;
	}

	public int getInterestCount() {
		return interestCount;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public UserItem getUser() {
		return user;
	}

	public UserVisitor getUserVisitor() {
		return userVisitor;
	}

	public boolean isConcernOther() {
		return isConcernOther == 1;
	}

	public boolean isInMyBlacklist() {
		return inMyBlacklist == 1;
	}

	public boolean isInOtherBlacklist() {
		return inOtherBlacklist == 1;
	}

	public boolean isOtherConcern() {
		return otherIsConcern == 1;
	}

	public void setActivityCount(int count) {
		activityCount = count;
	}

	public void setChatType(int type) {
		chatType = type;
	}

	public void setCircleCount(int count) {
		circleCount = count;
	}

	public void setImpressionCount(int count) {
		impressionCount = count;
	}

	public void setInMyBlacklist(int flag) {
		inMyBlacklist = flag;
	}

	public void setInOtherBlacklist(int flag) {
		inOtherBlacklist = flag;
	}

	public void setInterestCount(int count) {
		interestCount = count;
	}

	/**
	 * Turns the boolean into 1 or 0, so isConcernOther reads back exactly what was passed here;
	 * there is no int setter for this flag.
	 */
	public void setIsConcernOther(boolean isConcernOther) {
		if (isConcernOther) {
			this.isConcernOther = 1;
		} else {
			this.isConcernOther = 0;
		}
	}

	public void setOtherIsConcern(boolean otherIsConcern) {
		if (otherIsConcern) {
			this.otherIsConcern = 1;
		} else {
			this.otherIsConcern = 0;
		}
	}

	public void setTopicCount(int count) {
		topicCount = count;
	}

	public void setUser(UserItem user) {
		this.user = user;
	}

	public void setUserVisitor(UserVisitor count) {
		userVisitor = count;
	}

	/**
	 * Inner, not static, class: an instance can only be made through an enclosing
	 * PersonalZoneInfo, for example info.new UserVisitor(), and both public fields start as 0 and
	 * null.
	 */
	public class UserVisitor {
		public int count;
		public String portraitUrl;
	}

}
