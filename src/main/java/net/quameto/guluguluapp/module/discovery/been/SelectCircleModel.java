/*
 * Selectable circle with a member count, a member limit and an increment, used to build a summary
 * line and an effective limit for a privilege card type.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

public class SelectCircleModel implements Serializable{
	public String id;
	public String name;
	public String portraitUrl;
	
	/**
	 * Reused across getSecondLineText calls; it is cleared rather than reallocated.
	 */
	private StringBuilder builder;
	public int memberLimit = Integer.MAX_VALUE;
	public int memberTeamCount;
	public int usable;
	public int increment;
	/**
	 * With 12 members and a limit of 50, PrivateCircleUpdate gives "成员12人 / 上限50人"; any other type
	 * gives only "成员12人".
	 */
	public String getSecondLineText(PrivilegeCardType requireType){
		if(builder == null){
			builder = new StringBuilder();
		}else{
			builder.delete(0, builder.length());
		}
		builder.append("成员").append(memberTeamCount).append("人");
		if(requireType == PrivilegeCardType.PrivateCircleUpdate)
		       builder.append(" / ").append("上限").append(memberLimit).append("人");
		   return builder.toString();
	}
	/**
	 * Ignores the card type; only a usable value of 0 counts as all used.
	 */
	public boolean isAllUsed(PrivilegeCardType requireType) {
		return usable == 0;
	}
	/**
	 * Returns limit plus increment without storing the sum, whereas setLimitMemberCount adds
	 * increment into memberLimit itself; a limit of 50 and an increment of 10 give 60 either way.
	 */
	public int getMemberLimit(){
		return memberLimit + increment;
	}
	public void setLimitMemberCount() {
		memberLimit += increment;
	}
	
	
}
