/*
 * Serializable circle entry that extends CircleMainModel. It adds public fields for a name, a
 * type, creation and update times, a long time value and two member counts.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

public class PersonalJoinedObjectBean extends CircleMainModel implements Serializable{
	private static final long serialVersionUID = 3947434663953904147L;
	public String createTime;
	public int circleType;//圈类型
	/**
	 * 圈名
	 */
	public String circleName;
	public String updateTime;
	public long bigintTime;
	public int confirmedUserCount;//确认成员计数
	public int concernUserCount;//关注计数
}
