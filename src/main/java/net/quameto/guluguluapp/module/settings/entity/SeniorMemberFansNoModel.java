/*
 * Describes one senior member's fans-number entry: name, portrait, whether a special number is in
 * use, two ids, and the current and spare numbers. getRightStr and getSecondStr turn these fields
 * into the two display strings of the entry; the other members only store and return values.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

/**
 * 高级会员的粉丝号信息实体
 *
 */
public class SeniorMemberFansNoModel implements Serializable{


	private static final long serialVersionUID = -780538844428263549L;
	
	/**
	 * Label that getRightStr returns whenever isUsePrettyNo is not 1.
	 */
	private static final String SELECT="挑选";
	/**
	 * Label that getRightStr returns when isUsePrettyNo is 1.
	 */
	private static final String CHANGE="更换";
	
	/**
	 *                该用户名
	 */
	private String name;
	
    /**
     *               用户头像
     */
	private String portraitUrl;
	
	/**
	 *               是否使用靓号（0：不使用，1：使用）
	 */
	private int isUsePrettyNo;

	/**
	 *               管理员id
	 */
	private String hostId;
	
	/**
	 *               创建者
	 */
	private String creatorId;
	
    /**
     *               高级会员特权靓号id
     */
	private String id;

	/**
	 *               现用粉丝号
	 */
	private int userFansNo;
	
	/**
	 *               备用粉丝号
	 */
	private int userTempFansNo;

	public SeniorMemberFansNoModel() {
		super();
	}

	/**
	 * Arguments map one to one onto the fields in declaration order, and no value is checked.
	 */
	public SeniorMemberFansNoModel(String name, String portraitUrl,
			int isUsePrettyNo,String hostId, String creatorId, String id,
			int userFansNo,int userTempFansNo) {
		super();
		this.name = name;
		this.portraitUrl = portraitUrl;
		this.isUsePrettyNo = isUsePrettyNo;
		this.hostId = hostId;
		this.creatorId = creatorId;
		this.id = id;
		this.userFansNo = userFansNo;
		this.userTempFansNo = userTempFansNo;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getHostId() {
		return hostId;
	}

	public String getId() {
		return id;
	}

	public int getIsUsePrettyNo() {
		return isUsePrettyNo;
	}

	public String getName() {
		return name;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}
	
	
	/**
	 * Only the value 1 picks the change label; 0 and any unexpected value fall back to the select
	 * label.
	 */
	public String getRightStr(){
		if (getIsUsePrettyNo() == 1) {
			return CHANGE;
		}else {
			return SELECT;
		}
	}
	
	

	/**
	 * Either way the text is the label followed by userFansNo, so 12345 gives 粉丝号:12345;
	 * userTempFansNo is not used here.
	 */
	public String getSecondStr() {
		if (getIsUsePrettyNo() == 1) {
		return "粉丝号:"+getUserFansNo();
		}else{
			return "粉丝号:"+getUserFansNo();
		}
	}

	public int getUserFansNo() {
		return userFansNo;
	}

	public int getUserTempFansNo() {
		return userTempFansNo;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsUsePrettyNo(int isUsePrettyNo) {
		this.isUsePrettyNo = isUsePrettyNo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setUserFansNo(int userFansNo) {
		this.userFansNo = userFansNo;
	}

	public void setUserTempFansNo(int userTempFansNo) {
		this.userTempFansNo = userTempFansNo;
	}
	
	
	
	
	
}
