/*
 * A plain data holder for one item's details looked up by id: place, coordinates, circle, creator,
 * times, fee, sign-up counts and a set of int flags, including six that mark which fields were
 * modified. It has no logic; each private field has a getter and setter that read or replace it
 * directly, and creatorId is a public field with no accessors. Most String fields start as the
 * empty string, so their getters return "" rather than null until set.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * This implements Serializable with no explicit serialVersionUID, so the JVM derives one from the
 * class's members; adding, removing or renaming members changes it, and instances written before
 * the change cannot be read back.
 */
public class HuodongByIdRespone extends Response implements Serializable {

	private String address = "";

	/**
	 * Both coordinates start at 0 and read as 0 until setAddressLocationX and setAddressLocationY
	 * are called.
	 */
	private double addressLocationX = 0;

	private double addressLocationY = 0;

	private int canScore = 0;

	/**
	 * This has no initializer, unlike circleName, so getCircleId returns null rather than an empty
	 * string until set; activityLabel and cancelUserId behave the same way.
	 */
	private String circleId;

	private String circleName = "";

	public int getCircleType() {
		return circleType;
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

	private int circleType;

	private String city = "";

	private String creator = "";

	/**
	 * This is public and has no accessors, so callers read and assign it directly; it starts as an
	 * empty string.
	 */
	public String creatorId = "";

	private String detail = "";

	private String id = "";

	/**
	 * The long time fields endTime, signUpEndTime, startTime and systime all start at 0;
	 * signUpEndTime's explicit 0 matches the default the others get implicitly.
	 */
	private long endTime;

	/**
	 * fee is an int with no bound check, so setFee stores whatever value it is given.
	 */
	private int fee;

	private int isCanShare;

	private int isCanSkip;

	private int isCircleRole;

	private int concernUserCount;

	private int isExpand;

	public int getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(int isExpand) {
		this.isExpand = isExpand;
	}

	public int getConcernUserCount() {
		return concernUserCount;
	}

	public void setConcernUserCount(int concernUserCount) {
		this.concernUserCount = concernUserCount;
	}

	public String getCancelUserId() {
		return cancelUserId;
	}

	public void setCancelUserId(String cancelUserId) {
		this.cancelUserId = cancelUserId;
	}

	public int getIsCircleRole() {
		return isCircleRole;
	}

	public void setIsCircleRole(int isCircleRole) {
		this.isCircleRole = isCircleRole;
	}

	public int getIsCircleApply() {
		return isCircleApply;
	}

	public void setIsCircleApply(int isCircleApply) {
		this.isCircleApply = isCircleApply;
	}

	/**
	 * The explicit 0 gives the same starting value that every other int field in this class gets
	 * by default.
	 */
	private int isInvited = 0;

	public int getIsInvited() {
		return isInvited;
	}

	public void setIsInvited(int isInvited) {
		this.isInvited = isInvited;
	}

	private int isCircleApply;

	public int getIsCanShare() {
		return isCanShare;
	}

	public int getIsCanSkip() {
		return isCanSkip;
	}

	public void setIsCanShare(int isCanShare) {
		this.isCanShare = isCanShare;
	}

	public void setIsCanSkip(int isCanSkip) {
		this.isCanSkip = isCanSkip;
	}

	private int memberCount;

	private String posterUrl = "";

	private long signUpEndTime = 0;

	private long startTime;

	private int status;

	private long systime;

	private String title = "";
	private String activityLabel;

	private String cancelUserId;

	/**
	 * This and the five other is...Modified flags below are independent ints, each with its own
	 * getter and setter; setting one never touches another or the field it names.
	 */
	private int isCityOrAddressModified;

	public int getIsCityOrAddressModified() {
		return isCityOrAddressModified;
	}

	/**
	 * The parameter is named isAddressModified, but it sets isCityOrAddressModified.
	 */
	public void setIsCityOrAddressModified(int isAddressModified) {
		this.isCityOrAddressModified = isAddressModified;
	}

	private int isTitleModified;

	public int getIsTitleModified() {
		return isTitleModified;
	}

	public void setIsTitleModified(int isTitleModified) {
		this.isTitleModified = isTitleModified;
	}

	private int isEndTimeModified;

	public int getIsEndTimeModified() {
		return isEndTimeModified;
	}

	public void setIsEndTimeModified(int isEndTimeModified) {
		this.isEndTimeModified = isEndTimeModified;
	}

	private int isfeeModified;

	/**
	 * The accessors are getIsFeeModified and setIsFeeModified, while the field itself is spelled
	 * isfeeModified.
	 */
	public int getIsFeeModified() {
		return isfeeModified;
	}

	public void setIsFeeModified(int isfeeModified) {
		this.isfeeModified = isfeeModified;
	}

	private int isSignUpEndTimeModified;

	public int getIsSignUpEndTimeModified() {
		return isSignUpEndTimeModified;
	}

	public void setIsSignUpEndTimeModified(int isSignUpEndTimeModified) {
		this.isSignUpEndTimeModified = isSignUpEndTimeModified;
	}

	private int isStartTimeModified;

	public int getIsStartTimeModified() {
		return isStartTimeModified;
	}

	public void setIsStartTimeModified(int isStartTimeModified) {
		this.isStartTimeModified = isStartTimeModified;
	}

	public String getActivityLabel() {
		return activityLabel;
	}

	public void setActivityLabel(String activityLabel) {
		this.activityLabel = activityLabel;
	}

	/**
	 * signUpType, signUpUserCount and joinType are plain ints that start at 0, and their setters
	 * apply no range check.
	 */
	private int signUpType;

	public int getSignUpType() {
		return signUpType;
	}

	public void setSignUpType(int signUpType) {
		this.signUpType = signUpType;
	}

	private int signUpUserCount;

	private int joinType;

	public int getSignUpUserCount() {
		return signUpUserCount;
	}

	public void setSignUpUserCount(int signUpUserCount) {
		this.signUpUserCount = signUpUserCount;
	}

	public int getJoinType() {
		return joinType;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public String getAddress() {
		return address;
	}

	public double getAddressLocationX() {
		return addressLocationX;
	}

	public double getAddressLocationY() {
		return addressLocationY;
	}

	public int getCanScore() {
		return canScore;
	}

	public String getCircleId() {
		return circleId;
	}

	public String getCircleName() {
		return circleName;
	}

	public String getCity() {
		return city;
	}

	public String getCreator() {
		return creator;
	}

	public String getDetail() {
		return detail;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getFee() {
		return fee;
	}

	public String getId() {
		return id;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public long getSignUpEndTime() {
		return signUpEndTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public long getSystime() {
		return systime;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddressLocationX(double addressLocationX) {
		this.addressLocationX = addressLocationX;
	}

	public void setAddressLocationY(double addressLocationY) {
		this.addressLocationY = addressLocationY;
	}

	public void setCanScore(int canScore) {
		this.canScore = canScore;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public void setSignUpEndTime(long signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
