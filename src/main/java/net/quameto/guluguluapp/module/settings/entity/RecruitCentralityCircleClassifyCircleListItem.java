/*
 * Describes one circle entry: ids, names, counts, status codes, a creation time and image
 * addresses. It also carries a data list of the same type, so one object can hold a whole list of
 * further entries. Every field can be set at once through the 18-argument constructor or one at a
 * time through the setters.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RecruitCentralityCircleClassifyCircleListItem extends Response implements Serializable {

	public RecruitCentralityCircleClassifyCircleListItem(){}

	private static final long serialVersionUID = 1228410550836507256L;

	/**
	 * The list's elements are this same class, so a single item can carry further items. It stays
	 * null unless the constructor or setData supplies it.
	 */
	private List<RecruitCentralityCircleClassifyCircleListItem> data;
	
	private int approvestatus;
	private String categoryid;
	private int circletype;
	private String description;
	private String id;
	private int isFire;
	private int ispublic;
	private int membercount;
	private String name;
	private String namefirstletter;
	/**
	 * Nothing here is named liveness. The constructor's rankcount parameter, getRankcount and
	 * setRankcount all read and write this field.
	 */
	private int liveness;
	private int status;
	/**
	 * The value is stored as a long exactly as given, with no conversion.
	 */
	private long createtime;
	private String portraitUrl;
	private String posterurl;
	private int shieldedstatus;
	private String newName;

	/**
	 * The arguments are assigned to fields of the same name in order. The one exception is
	 * rankcount, which goes into liveness. Lists and strings are kept by reference.
	 */
	public RecruitCentralityCircleClassifyCircleListItem(List<RecruitCentralityCircleClassifyCircleListItem> data,
			int approvestatus, String categoryid,
			int circletype, String description, String id, int isFire,
			int ispublic, int membercount, String name,
			String namefirstletter, int rankcount, int status, long createtime,
			String portraitUrl, String posterurl, int shieldedstatus,String newName) {
		this.data = data;
		this.approvestatus = approvestatus;
		this.categoryid = categoryid;
		this.circletype = circletype;
		this.description = description;
		this.id = id;
		this.isFire = isFire;
		this.ispublic = ispublic;
		this.membercount = membercount;
		this.name = name;
		this.namefirstletter = namefirstletter;
		// Here the parameter name and the field name differ on purpose. getRankcount returns this
		// value.
		this.liveness = rankcount;
		this.status = status;
		this.createtime = createtime;
		this.portraitUrl = portraitUrl;
		this.posterurl = posterurl;
		this.shieldedstatus = shieldedstatus;
		this.newName = newName;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getApprovestatus() {
		return approvestatus;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public int getCircletype() {
		return circletype;
	}
	public long getCreatetime() {
		return createtime;
	}
	public List<RecruitCentralityCircleClassifyCircleListItem> getData() {
		return data;
	}
	public String getDescription() {
		return description;
	}
	public String getId() {
		return id;
	}
	/**
	 * The accessor pair getIsfire and setIsfire uses a lowercase f, while the field itself is
	 * isFire.
	 */
	public int getIsfire() {
		return isFire;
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
	
	public String getNewName() {
		return newName;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public String getPosterurl() {
		return posterurl;
	}
	/**
	 * Returns liveness. Code that calls getRankcount gets the value the constructor received as
	 * rankcount.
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
	
	public void setApprovestatus(int approvestatus) {
		this.approvestatus = approvestatus;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public void setCircletype(int circletype) {
		this.circletype = circletype;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	/**
	 * Replaces the nested list reference. The previous list object is not changed.
	 */
	public void setData(
			List<RecruitCentralityCircleClassifyCircleListItem> data) {
		this.data = data;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsfire(int isFire) {
		this.isFire = isFire;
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
	public void setNewName(String newName) {
		this.newName = newName;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public void setPosterurl(String posterurl) {
		this.posterurl = posterurl;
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
	
	
}
