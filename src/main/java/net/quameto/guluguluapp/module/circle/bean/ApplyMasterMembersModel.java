/*
 * Member fields plus the id and reason of one application, as listed by
 * ApplyMasterMembersModelList.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class ApplyMasterMembersModel extends MemberBaseModel {

	private static final long serialVersionUID = 2968905125255594225L;

	public String id;
	public String reason;
}
