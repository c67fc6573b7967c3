/*
 * Serializable response with a circle's display strings for liveness, weekly rank, activities,
 * topics and members, each exposed through a getter that returns the field unchanged.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleBussinessInfoModel extends Response implements Serializable {

	private static final long serialVersionUID = 8825283673699045370L;

	public String circleId;
	/** 该圈的活跃度 */
	public String livenessStr;
	/** 该圈的周排名 */
	public String weekRankStr;
	/** 该圈的活动 */
	public String activityStr;
	/** 该圈的话题 */
	public String topicStr;
	/** 该圈的成员 */
	public String memberStr;

	public String getLiveness() {
		return livenessStr;
	}

	public String getWeekRank() {
		return weekRankStr;
	}

	public String getActivity() {
		return activityStr;
	}

	public String getTopic() {
		return topicStr;
	}

	/**
	 * Returns memberStr, the circle's members text, under the name getFriends rather than a name
	 * matching the field.
	 */
	public String getFriends() {
		return memberStr;
	}
}
