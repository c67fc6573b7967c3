/*
 * Holds a user's isOrdinaryMember, isIdentificationMember and isSeniorMember flags, each 1 for yes
 * and 0 for no, plus a buyStatus whose values are listed in its field comment.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserRankItem extends Response implements Serializable{

	
	private static final long serialVersionUID = 8521268564781026420L;
	private int isOrdinaryMember;//普通会员(1为是，0为否,以下同理)
	private int isIdentificationMember;//初级会员
    private int isSeniorMember;//高级会员
    private int buyStatus;//状态(-1表示该角色未购买；0表示有效；正整数表示有效期（以天为单位）)
	
   
	
    /**
     * Leaves every flag and buyStatus at 0, which the buyStatus comment reads as valid rather than
     * as not bought (-1).
     */
    public UserRankItem() {
	}

	/**
	 * Arguments follow the field declaration order.
	 */
	public UserRankItem(int isOrdinaryMember, int isIdentificationMember,
			int isSeniorMember, int buyStatus) {
		super();
		this.isOrdinaryMember = isOrdinaryMember;
		this.isIdentificationMember = isIdentificationMember;
		this.isSeniorMember = isSeniorMember;
		this.buyStatus = buyStatus;
	}
    
    
    
    public static long getSerialversionuid() {
		return serialVersionUID;
	}



	public int getBuyStatus() {
		return buyStatus;
	}



	public int getIsIdentificationMember() {
		return isIdentificationMember;
	}



	public int getIsOrdinaryMember() {
		return isOrdinaryMember;
	}



	public int getIsSeniorMember() {
		return isSeniorMember;
	}



	public void setBuyStatus(int buyStatus) {
		this.buyStatus = buyStatus;
	}



	public void setIsIdentificationMember(int isIdentificationMember) {
		this.isIdentificationMember = isIdentificationMember;
	}



	public void setIsOrdinaryMember(int isOrdinaryMember) {
		this.isOrdinaryMember = isOrdinaryMember;
	}



	public void setIsSeniorMember(int isSeniorMember) {
		this.isSeniorMember = isSeniorMember;
	}



	
}
