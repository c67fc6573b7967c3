/*
 * Member record extended with a score, an in-circle personal rank and a fan count.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class HostInfoModel extends MemberBaseModel{
	
	private static final long serialVersionUID = -8023671389724864126L;
	
	public int score;
	public int personalRankInCircle;
	public int fansNo;

}
