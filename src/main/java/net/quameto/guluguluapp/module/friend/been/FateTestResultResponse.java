/*
 * Holds a fate-test result reply: who tested whom, the points deducted, a fate score and a friend
 * score each with a result and message text, and two 0/1 status flags for whether the view-result
 * message was sent and whether the record is soft-deleted. Each field is private, with a plain
 * getter and setter and no validation, so a setter accepts any int, including values other than 0
 * and 1 for the flags.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FateTestResultResponse extends Response {

	/**
	 * 结果Id
	 */
	private String id;
	/**
	 * 测试用户Id
	 */
	private String testUserId;
	/**
	 * 用户Id
	 */
	private String userId;
	/**
	 * 扣除积分，为0时表示没有积分扣除
	 */
	private int deduction;
	/**
	 * 缘分指数
	 */
	private int fateScore;
	/**
	 * 检测结果
	 */
	private String fateTestResult;
	/**
	 * 检测结果信息
	 */
	private String fateTestResultMsg;
	/**
	 * 好友值
	 */
	private int friendScore;
	/**
	 * 好友结果
	 */
	private String friendTestResult;
	/**
	 * 好友关系信息
	 */
	private String friendTestResultMsg;
	/**
	 * 查看结果消息是否已经发送,0未发送，1已经发送
	 */
	private int isSend;
	/**
	 * 是否软删除,0未删除，1已删除
	 */
	private int isSoftDelete;
	public int getDeduction() {
		return deduction;
	}
	public int getFateScore() {
		return fateScore;
	}
	public String getFateTestResult() {
		return fateTestResult;
	}
	public String getFateTestResultMsg() {
		return fateTestResultMsg;
	}
	public int getFriendScore() {
		return friendScore;
	}
	public String getFriendTestResult() {
		return friendTestResult;
	}
	public String getFriendTestResultMsg() {
		return friendTestResultMsg;
	}
	public String getId() {
		return id;
	}
	/**
	 * Returned as the raw int, so a check for sent must compare with 1 rather than treat it as a
	 * boolean.
	 */
	public int getIsSend() {
		return isSend;
	}
	public int getIsSoftDelete() {
		return isSoftDelete;
	}
	public String getTestUserId() {
		return testUserId;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * Stored as given; negative values are not rejected.
	 */
	public void setDeduction(int deduction) {
		this.deduction = deduction;
	}
	public void setFateScore(int fateScore) {
		this.fateScore = fateScore;
	}
	public void setFateTestResult(String fateTestResult) {
		this.fateTestResult = fateTestResult;
	}
	public void setFateTestResultMsg(String fateTestResultMsg) {
		this.fateTestResultMsg = fateTestResultMsg;
	}
	public void setFriendScore(int friendScore) {
		this.friendScore = friendScore;
	}
	public void setFriendTestResult(String friendTestResult) {
		this.friendTestResult = friendTestResult;
	}
	public void setFriendTestResultMsg(String friendTestResultMsg) {
		this.friendTestResultMsg = friendTestResultMsg;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsSend(int isSend) {
		this.isSend = isSend;
	}
	public void setIsSoftDelete(int isSoftDelete) {
		this.isSoftDelete = isSoftDelete;
	}
	public void setTestUserId(String testUserId) {
		this.testUserId = testUserId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	
}
