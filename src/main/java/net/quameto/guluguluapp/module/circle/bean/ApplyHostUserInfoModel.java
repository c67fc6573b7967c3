/*
 * Holds one applicant's details on top of the shared member fields, adding request, circle,
 * status, reason, contact and image data, and can be serialized as a whole.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

// 申请者详情model
public class ApplyHostUserInfoModel extends MemberBaseModel implements Serializable {
	private static final long serialVersionUID = 8717174637869962996L;

	public String id;

	public long createTime;
	public String circleId;
	public int status;
	public String reason;
	public int type;

	public String email;
	public String mobile;
	public String image;
}
