/*
 * Full circle detail built on FindCircleByUserNameModel, adding activity, topic, team, report,
 * album and label counts plus creation data. clear blanks the identity and category fields,
 * getContentCount sums topics and activities, and resetCircleDetail copies another detail into
 * this instance.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

public class CircleDetailModel extends FindCircleByUserNameModel implements Serializable {
	private static final long serialVersionUID = -1598221304648844563L;

	public int activityCount = 0;
	public int topicCount = 0;
	/** 管理团队数量 */
	public int managerTeamCount;

	/** 创建时间,long型的日期 */
	public long createTime = 0;
	/** 创建者的称呼 */
	public String userAlias = "";

	public int circleInfoUpdateApplyStatus;
	
	public int reportCount;
	
	public String albumCount = "0";
	
	public int labelCount;

	/**
	 * Sets only the name, description, image, id and category fields to null; counts, member type,
	 * status and role lists keep their values.
	 */
	public void clear() {
		name = null;
		description = null;
		portraitUrl = null;
		posterUrl = null;
		id = null;
		categoryId = null;
		categoryNameOne = null;
		categoryNameTwo = null;
	}

	/**
	 * For example 3 topics and 4 activities give 7; albumCount is a String and is not included.
	 */
	public int getContentCount() {
		return topicCount + activityCount;
	}

	/**
	 * Copies field by field instead of replacing the object, so every holder of this instance sees
	 * the new values; applyRoleTypes is assigned by reference and so is shared with circle, and
	 * circle must be non-null.
	 */
	public void resetCircleDetail(CircleDetailModel circle) {
		activityCount = circle.activityCount;
		applyRoleTypes = circle.applyRoleTypes;
		applyRoleType = circle.applyRoleType;
		userAlias = circle.userAlias;
		approveStatus = circle.approveStatus;
		categoryId = circle.categoryId;
		creatorName = circle.creatorName;
		createTime = circle.createTime;
		creatorId = circle.creatorId;
		categoryNameOne = circle.categoryNameOne;
		categoryNameTwo = circle.categoryNameTwo;
		circleType = circle.circleType;
		// 圈子介绍
		description = circle.description;
		// 圈子人数
		userFansNo = circle.userFansNo;
		// 会长id
		hostId = circle.hostId;
		// 圈子id
		id = circle.id;
		// 是否是第一次完善圈子信息
		isFirst = circle.isFirst;
		liveness = circle.liveness;
		managerTeamCount = circle.managerTeamCount;
		// 普通成员数量
		memberTeamCount = circle.memberTeamCount;
		// 成员类型
		memberType = circle.memberType;
		name = circle.name;
		// 圈子头像
		portraitUrl = circle.portraitUrl;
		// 圈子海报
		posterUrl = circle.posterUrl;
		// 圈的本周排名
		weekRank = circle.weekRank;
		// 圈子状态
		status = circle.status;
		topicCount = circle.topicCount;
		// 用户是否被邀请
		userIsBeInvited = circle.userIsBeInvited;
		circleInfoUpdateApplyStatus = circle.circleInfoUpdateApplyStatus;
		reportCount = circle.reportCount;
		albumCount = circle.albumCount;
		memberLimit=circle.memberLimit;
		concernCount=circle.concernCount;
		labelCount=circle.labelCount;
		isHide=circle.isHide;
		// Muted days, read by the feed and by the topic screen's post button.
		setSilencedDays(circle.getSilencedDays());
		setLabelList(circle.getLabelList());
	}
}
