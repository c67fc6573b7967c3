/*
 * Holds the editable details of one activity: label, place with coordinates, circle, description,
 * times, fee, member limits, signup type, poster and a local picture path, plus seven booleans
 * that record which groups of fields were edited. It is Serializable, so an instance can be passed
 * whole between components. Every field is read and written through plain accessors. No setter
 * touches any modified flag, so a caller that changes a value must set the matching flag itself.
 */
package net.quameto.guluguluapp.module.huodong.bean;

import java.io.Serializable;

/**
 * Every field, including the modified flags and localPicUrl, is non-transient, so all of them
 * travel with the serialized form.
 */
public class HuodongDetailBean implements Serializable {
	/**
	 * Serial id fixed at 1; altering it breaks reading of earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The label id and name start as empty strings rather than null, so they can be concatenated
	 * or compared without a null check, unlike address, title and the other String fields.
	 */
	private String activityLabelId = "";// 暖活标签 id
	private String activityLabel = "";// 暖活标签 name
	private String address;// 具体地点
	/**
	 * The coordinates default to 0.0 on both axes, so an unset location cannot be told apart from
	 * a real point at 0,0 by value alone.
	 */
	private double addresslocationx;// 地址经度
	private double addresslocationy;// 地址纬度
	private String circleid;
	private String city;// 城市
	private String detail;// 暖活描述
	private String endtime;// 暖活结束时间 1970-01-01 19:29:45
	/**
	 * The fee, free flag, limit flag and member count all start at 0 and are independent ints;
	 * setting membercount does not change islimitmembercount, nor does fee change isfree.
	 */
	private int fee = 0; // 暖活费用
	private String id; // 暖活 id
	private int isfree = 0;// 是否免费（1否2是） 
	private int islimitmembercount = 0;// 是否限制报名人数
	private int membercount = 0; // 报名人数限制 
	private String posterurl;// 封面
	/**
	 * Starts at 1 on every new instance; the only values described are 1 and 0.
	 */
	private int signuptype = 1; // 1:需要审核，0：直接加入
	private String starttime;// 暖活开始时间 1970-01-01 19:29:45
	private String title;// 标题
	/**
	 * Kept separate from posterurl; setting one leaves the other unchanged.
	 */
	private String localPicUrl;
	private long beforedays = 0;

	/**
	 * Each flag starts false and changes only through its own setter; setTitle, setCity, setFee
	 * and the other value setters leave these flags alone.
	 */
	private boolean isCityOrAddressModified = false;
	private boolean isEndTimeModified = false;
	private boolean isStartTimeModified = false;
	private boolean isTitleModified = false;
	/**
	 * No signup end time field exists in this class, so this flag is the only signup-end-time
	 * state kept here.
	 */
	private boolean isSignUpEndTimeModified = false;
	private boolean isFeeModified = false;
	private boolean isCatModified = false;

	public String getActivityLabel() {
		return activityLabel;
	}

	public String getActivityLabelId() {
		return activityLabelId;
	}

	public String getAddress() {
		return address;
	}

	public double getAddresslocationx() {
		return addresslocationx;
	}

	public double getAddresslocationy() {
		return addresslocationy;
	}

	public long getBeforedays() {
		return beforedays;
	}

	public String getCircleid() {
		return circleid;
	}

	public String getCity() {
		return city;
	}

	public String getDetail() {
		return detail;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getFee() {
		return fee;
	}

	public String getId() {
		return id;
	}

	public int getIsfree() {
		return isfree;
	}

	public int getIslimitmembercount() {
		return islimitmembercount;
	}

	public String getLocalPicUrl() {
		return localPicUrl;
	}

	public int getMembercount() {
		return membercount;
	}

	public String getPosterurl() {
		return posterurl;
	}

	public int getSignuptype() {
		return signuptype;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCatModified() {
		return isCatModified;
	}

	public boolean isCityOrAddressModified() {
		return isCityOrAddressModified;
	}

	public boolean isEndTimeModified() {
		return isEndTimeModified;
	}

	public boolean isFeeModified() {
		return isFeeModified;
	}

	public boolean isSignUpEndTimeModified() {
		return isSignUpEndTimeModified;
	}

	public boolean isStartTimeModified() {
		return isStartTimeModified;
	}

	public boolean isTitleModified() {
		return isTitleModified;
	}

	public void setActivityLabel(String activityLabel) {
		this.activityLabel = activityLabel;
	}

	public void setActivityLabelId(String activityLabelId) {
		this.activityLabelId = activityLabelId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddresslocationx(double addresslocationx) {
		this.addresslocationx = addresslocationx;
	}

	public void setAddresslocationy(double addresslocationy) {
		this.addresslocationy = addresslocationy;
	}

	public void setBeforedays(long beforedays) {
		this.beforedays = beforedays;
	}

	/**
	 * The setter name drops the "is" prefix, so setCatModified pairs with isCatModified under bean
	 * naming.
	 */
	public void setCatModified(boolean isCatModified) {
		this.isCatModified = isCatModified;
	}

	public void setCircleid(String circleid) {
		this.circleid = circleid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityOrAddressModified(boolean isCityOrAddressModified) {
		this.isCityOrAddressModified = isCityOrAddressModified;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEndTimeModified(boolean isEndTimeModified) {
		this.isEndTimeModified = isEndTimeModified;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setFeeModified(boolean isFeeModified) {
		this.isFeeModified = isFeeModified;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}

	public void setIslimitmembercount(int islimitmembercount) {
		this.islimitmembercount = islimitmembercount;
	}

	/**
	 * The parameter name differs from the field, so the bare name on the left already refers to
	 * the field and needs no this qualifier.
	 */
	public void setLocalPicUrl(String locaPicUrl) {
		localPicUrl = locaPicUrl;
	}

	public void setMembercount(int membercount) {
		this.membercount = membercount;
	}

	public void setPosterurl(String posterurl) {
		this.posterurl = posterurl;
	}

	public void setSignUpEndTimeModified(boolean isSignUpEndTimeModified) {
		this.isSignUpEndTimeModified = isSignUpEndTimeModified;
	}

	public void setSignuptype(int signuptype) {
		this.signuptype = signuptype;
	}

	public void setStartTimeModified(boolean isStartTimeModified) {
		this.isStartTimeModified = isStartTimeModified;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleModified(boolean isTitleModified) {
		this.isTitleModified = isTitleModified;
	}
}
