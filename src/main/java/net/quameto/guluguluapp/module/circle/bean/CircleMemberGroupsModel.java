/*
 * Response splitting a circle's members into managers, manager applicants and ordinary members,
 * with join-request and member totals; applyJoinCount defaults to -1 and memberTeamCount to 0.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMemberGroupsModel extends Response {

	/** 管理员组 */
	public List<CircleMemberManageModel> managerList;
	/** 申请列表 */
	public List<CircleMemberManageModel> applyManagerList;
	/** 普通成员组 */
	public List<CircleMemberManageModel> normalMemberList;
	/** 申请加入的人数 */
	public int applyJoinCount = -1;
	/** 会员总数 */
	public int memberTeamCount = 0;
}
