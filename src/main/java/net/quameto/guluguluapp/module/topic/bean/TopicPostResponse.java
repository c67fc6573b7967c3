/*
 * Response for a circle's post listing: the circle's id, name and type, its posts and counters,
 * and the caller's membership and admin flags there. Several accessors are named differently from
 * their fields: getHot/setHot use rankCount, getNumber discussionCount, getMember memberCount and
 * getIsManager isAdmin. getMemberType folds the admin and member flags into one code.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 社区帖子
 */
public class TopicPostResponse extends Response {

	private String circleId;		// 圈子ID
	private String circleName;		// 圈子名称
	
	private List<TopicPost> postList;		// 帖子列表
	
	/**
	 * Defaults to the PUBLIC value of YoYoEnum.CircleType until set.
	 */
	private int circleType = YoYoEnum.CircleType.PUBLIC.getValue();
	private int rankCount;		
	private int discussionCount;	// 讨论数
	private int silencedDays = 0;	// 禁言天数
	private int memberCount;		// 成员数
	private int isMember;			// 是否是成员
	private int isTopicMember;
	private int isAdmin = 0;		// 是否管理员
	private int applyRoleType;		// 角色（1申请加入）
	
	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public List<TopicPost> getData() {
		return postList;
	}
	
	public void setData(List<TopicPost> postList) {
		this.postList = postList;
	}

	public int getHot() {
		return rankCount;
	}

	public void setHot(int rankCount) {
		this.rankCount = rankCount;
	}

	public int getNumber() {
		return discussionCount;
	}

	public void setNumber(int discussionCount) {
		this.discussionCount = discussionCount;
	}

	public int getMember() {
		return memberCount;
	}

	public void setMember(int memberCount) {
		this.memberCount = memberCount;
	}

	public int getIsManager() {
		return isAdmin;
	}

	public void setIsManager(int isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public int getIsTopicMember() {
		return isTopicMember;
	}

	public void setIsTopicMember(int isTopicMember) {
		this.isTopicMember = isTopicMember;
	}

	public int getSilencedDays() {
		return silencedDays;
	}

	public void setSilencedDays(int silencedDays) {
		this.silencedDays = silencedDays;
	}

	/**
	 * 成员类型：2 管理员，1 成员，0 非成员
	 */
	public int getMemberType() {
		// Admin is checked first, so isAdmin 1 yields 2 even when isMember is 0. Otherwise
		// isMember 1 yields 1, and any other value yields 0.
		int memberType = 1;
		if (getIsManager() == 1) {
			memberType = 2;
		} else if (getIsMember() != 1) {
			memberType = 0;
		}
		
		return memberType;
	}
	
	public int getCircleType() {
		return circleType;
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}
	
	public boolean isApplyJoinPrivateCircle() {
		// No setter is declared here; returns true only when applyRoleType is 1.
		return applyRoleType == 1;
	}
}
