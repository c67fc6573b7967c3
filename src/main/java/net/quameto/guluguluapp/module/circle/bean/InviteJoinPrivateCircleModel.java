/*
 * Circle entry for a private-circle invitation, adding createTime and nickname strings to
 * BaseCircleModel.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

public class InviteJoinPrivateCircleModel extends BaseCircleModel implements
		Serializable {

	private static final long serialVersionUID = 795885985632826765L;
	public String createTime;
	public String nickname;

}
