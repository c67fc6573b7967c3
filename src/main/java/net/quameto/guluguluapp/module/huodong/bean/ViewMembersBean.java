/*
 * Holds one person connected to an activity: ids, profile fields, join and invitation state,
 * distance, and scoring flags and score. It extends HuodongMemberBean, so each instance also
 * carries a row type and a split index. Fields have package access and defaults that differ from
 * zero and null in several places, such as gender 1, joincount 1, memberGrade 1 and a non-empty
 * portrait path. toString returns only id, so the object's string form is its id.
 */
package net.quameto.guluguluapp.module.huodong.bean;

/**暖活 相关人*/
public class ViewMembersBean extends HuodongMemberBean{
	/**
	 * Fields carry no access modifier, so classes in this package can read and write them directly
	 * without going through the accessors.
	 */
	String bigintTime = null;
	int circleTalentStatus = 0;//圈子达人状态
	int creditscore = 0;//信任度
	String distance = null;
	int gender = 1;
	/**memberId , userId*/
	String id = null;
	/**
	 * Read by both getIsScored and isScored, and written by both setIsScored and setScored; the
	 * two pairs reach the same field.
	 */
	int isScored = 0; // 是否能评分 0:能(默认) 1:不能
	int iscurrentUser = 0;//是否发起人
	int joincount = 1;
	int jointype = 0;//0:未参加，1同意 2不同意 3邀请
	/**用户信息 start*/
	String lastLoginTime = null;
	int memberGrade = 1;
	String name = null;
	String nickname = null;
	int pointGrade = 0;
	/**
	 * Non-null default, so code that loads the portrait gets this string rather than null until
	 * setPortraitUrl replaces it.
	 */
	String portraitUrl = "/adasd/asdas.jpg";
	/**用户信息 end */
	int usercanScore = 0; // 0:不能打分(默认),1:能
	/**
	 * 0 is treated as never scored, so a real score of 0 cannot be told apart from no score.
	 */
	int score = 0;//默认的就是没有评过分；
	String signature = "";//签名即m_mental
	/**
	 * The only String field with no initializer; it is null until setUserId runs.
	 */
	String userId;
	
	public String getBigintTime() {
		return bigintTime;
	}
	public int getCircleTalentStatus() {
		return circleTalentStatus;
	}
	public int getCreditscore() {
		return creditscore;
	}
	public String getDistance() {
		return distance;
	}
	public int getGender() {
		return gender;
	}
	public String getId() {
		return id;
	}
	public int getIsScored() {
		return isScored;
	}
	public int getIscurrentUser() {
		return iscurrentUser;
	}
	public int getJoincount() {
		return joincount;
	}
	public int getJointype() {
		return jointype;
	}
	public String getLastLoginTime() {
		return lastLoginTime;
	}
	public int getMemberGrade() {
		return memberGrade;
	}
	public String getName() {
		return name;
	}
	public String getNickname() {
		return nickname;
	}
	public int getPointGrade() {
		return pointGrade;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public int getScore() {
		return score;
	}
	public String getSignature() {
		return signature;
	}
	public String getUserId() {
		return userId;
	}
	public int getUsercanScore() {
		return usercanScore;
	}
	/**
	 * Returns an int, not a boolean, despite the is prefix; it gives the same value as
	 * getIsScored.
	 */
	public int isScored() {
		return isScored;
	}
	public void setBigintTime(String bigintTime) {
		this.bigintTime = bigintTime;
	}
	public void setCircleTalentStatus(int circleTalentStatus) {
		this.circleTalentStatus = circleTalentStatus;
	}
	public void setCreditscore(int creditscore) {
		this.creditscore = creditscore;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsScored(int isScored) {
		this.isScored = isScored;
	}
	public void setIscurrentUser(int iscurrentUser) {
		this.iscurrentUser = iscurrentUser;
	}
	public void setJoincount(int joincount) {
		this.joincount = joincount;
	}
	public void setJointype(int jointype) {
		this.jointype = jointype;
	}
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public void setMemberGrade(int memberGrade) {
		this.memberGrade = memberGrade;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPointGrade(int pointGrade) {
		this.pointGrade = pointGrade;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * Same effect as setIsScored; either one writes isScored.
	 */
	public void setScored(int isScored) {
		this.isScored = isScored;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUsercanScore(int usercanScore) {
		this.usercanScore = usercanScore;
	}
	
	/**
	 * Returns the id field alone, so two members with the same id print alike, and the result is
	 * null until setId runs.
	 */
	@Override
	public String toString() {
		return this.id;
	}
	
}
