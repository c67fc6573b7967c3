/*
 * Carries one request to join a private circle: the member fields plus the request's id, reason,
 * review status, region and description.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class ApplyJoinToPrivateCircleUserModel extends MemberBaseModel {

	private static final long serialVersionUID = 311662089603421359L;

	public String id; // 该请求的ID

	public String reason; // 申请的理由

	// 申请的审核状态
	public int status;

	/**
	 * 所在的地区
	 */
	public String city = "";

	public String description;
}
