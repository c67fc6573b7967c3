/*
 * Holds the detailed introduction of one circle: creator names, approval and status codes, counts,
 * creation times, category data, image addresses and rank numbers. Unlike the list items, it has
 * no nested data list. Every field can be filled by the 24-argument constructor or by its own
 * setter. Two pairs of similar names refer to different values: createtime versus createTime, and
 * the rankcount accessors versus rankNo.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RecruitCentralityCircleIntroductionItem extends Response implements Serializable {

	public RecruitCentralityCircleIntroductionItem(){}

	private static final long serialVersionUID = -6785113164668547954L;

	/**
	 * Kept separate from creatornickname. Each has its own constructor argument, getter and
	 * setter.
	 */
	private String creatorname;
	
	private String creatornickname;
	
	private int approvestatus;
	/**
	 * Kept separate from approvestatus. Each has its own constructor argument and accessors.
	 */
	private int userapprovestatus;
	private int circletype;
	private int membercount;
	/**
	 * Nothing here is named liveness. The constructor's rankcount argument, getRankcount and
	 * setRankcount all use this field.
	 */
	private int liveness;
	private int status;
	private int shieldedstatus;
	/**
	 * createtime and createTime are two independent long fields. Setting one never changes the
	 * other.
	 */
	private long createtime;
	/**
	 * Read by getCreateTime and written by setCreateTime, while getCreatetime and setCreatetime
	 * use the lowercase-t field above.
	 */
	private long createTime;
	private String categoryid;
	private String description;
	private String id;
	private int isfire;
	private int ispublic;
	private String name;
	private String namefirstletter;
	private String portraiturl;
	private String posterurl;
	private int topiccount;
	private int activitycount;
	/**
	 * Distinct from liveness. getRankNo returns this field, but getRankcount returns liveness.
	 */
	private int rankNo;
	private String categoryname;

	/**
	 * The arguments are assigned in order to fields of the same name, except rankcount, which goes
	 * into liveness. Because createtime and createTime are adjacent long parameters, passing them
	 * in the wrong order would silently swap them.
	 */
	public RecruitCentralityCircleIntroductionItem(String creatorname,
			String creatornickname, int approvestatus, int userapprovestatus,
			int circletype, int membercount, int rankcount, int status,
			int shieldedstatus, long createtime,long createTime, String categoryid, String description,
			String id, int isfire, int ispublic, String name,
			String namefirstletter, String portraiturl, String posterurl,
			int topiccount,int activitycount,int rankNo,String categoryname) {
		this.creatorname = creatorname;
		this.creatornickname = creatornickname;
		this.approvestatus = approvestatus;
		this.userapprovestatus = userapprovestatus;
		this.circletype = circletype;
		this.membercount = membercount;
		// Here the parameter name and the field name differ. Code reading the value calls
		// getRankcount.
		this.liveness = rankcount;
		this.status = status;
		this.shieldedstatus = shieldedstatus;
		this.createtime = createtime;
		// This is the uppercase-T field. The line above fills the lowercase one.
		this.createTime = createTime;
		this.categoryid = categoryid;
		this.description = description;
		this.id = id;
		this.isfire = isfire;
		this.ispublic = ispublic;
		this.name = name;
		this.namefirstletter = namefirstletter;
		this.portraiturl = portraiturl;
		this.posterurl = posterurl;
		this.topiccount = topiccount;
		this.activitycount = activitycount;
		this.rankNo = rankNo;
		this.categoryname = categoryname;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getActivitycount() {
		return activitycount;
	}
	public int getApprovestatus() {
		return approvestatus;
	}
	public String getCategoryid() {
		return categoryid;
	}
	
	public String getCategoryname() {
		return categoryname;
	}
	public int getCircletype() {
		return circletype;
	}
	/**
	 * Returns createTime, the uppercase-T field, which is not the one returned by getCreatetime.
	 */
	public long getCreateTime() {
		return createTime;
	}
	/**
	 * Returns createtime, the lowercase-t field, which is not the one returned by getCreateTime.
	 */
	public long getCreatetime() {
		return createtime;
	}
	public String getCreatorname() {
		return creatorname;
	}
	public String getCreatornickname() {
		return creatornickname;
	}
	public String getDescription() {
		return description;
	}
	
	
	public String getId() {
		return id;
	}
	public int getIsfire() {
		return isfire;
	}
	public int getIspublic() {
		return ispublic;
	}
	public int getMembercount() {
		return membercount;
	}
	public String getName() {
		return name;
	}
	public String getNamefirstletter() {
		return namefirstletter;
	}
	public String getPortraiturl() {
		return portraiturl;
	}
	public String getPosterurl() {
		return posterurl;
	}
	/**
	 * Returns rankNo, which is unrelated to the rankcount/liveness pair.
	 */
	public int getRankNo() {
		return rankNo;
	}
	/**
	 * Returns liveness, which holds whatever arrived as rankcount.
	 */
	public int getRankcount() {
		return liveness;
	}
	public int getShieldedstatus() {
		return shieldedstatus;
	}
	
	
	public int getStatus() {
		return status;
	}
	public int getTopiccount() {
		return topiccount;
	}
	public int getUserapprovestatus() {
		return userapprovestatus;
	}
	
	
	public void setActivitycount(int activitycount) {
		this.activitycount = activitycount;
	}
	public void setApprovestatus(int approvestatus) {
		this.approvestatus = approvestatus;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	
	public void setCircletype(int circletype) {
		this.circletype = circletype;
	}
	/**
	 * Writes only createTime. The value returned by getCreatetime is unchanged.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Writes only createtime. The value returned by getCreateTime is unchanged.
	 */
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public void setCreatorname(String creatorname) {
		this.creatorname = creatorname;
	}
	public void setCreatornickname(String creatornickname) {
		this.creatornickname = creatornickname;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsfire(int isfire) {
		this.isfire = isfire;
	}
	public void setIspublic(int ispublic) {
		this.ispublic = ispublic;
	}
	public void setMembercount(int membercount) {
		this.membercount = membercount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNamefirstletter(String namefirstletter) {
		this.namefirstletter = namefirstletter;
	}
	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}
	public void setPosterurl(String posterurl) {
		this.posterurl = posterurl;
	}
	/**
	 * Writes rankNo. This does not affect getRankcount.
	 */
	public void setRankNo(int rankNo) {
		this.rankNo = rankNo;
	}
	/**
	 * Stores into liveness, the same field read by getRankcount.
	 */
	public void setRankcount(int rankcount) {
		this.liveness = rankcount;
	}
	public void setShieldedstatus(int shieldedstatus) {
		this.shieldedstatus = shieldedstatus;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTopiccount(int topiccount) {
		this.topiccount = topiccount;
	}
	public void setUserapprovestatus(int userapprovestatus) {
		this.userapprovestatus = userapprovestatus;
	}
	
	
	
}
