/*
 * Holds one relationship test reply: ids for the test and both users, a result image, a message,
 * counts and a nested list of results. Only isSend is turned into a boolean, true for exactly 1;
 * isSoftDelete and shortestRelation are returned as raw ints.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RelationshipTestResultResponse extends Response implements
		Serializable {
	private static final long serialVersionUID = 5009429131417880354L;
	private String id;
	private int isSend;
	private int isSoftDelete;
	/**
	 * The outer list groups several lists of RelationshipTestResult entries; resultCount is stored
	 * on its own and is not derived from the size of this list.
	 */
	private List<List<RelationshipTestResult>> result;
	private int resultCount;
	private String resultImg;
	private int shortestRelation;
	private String testResultMsg;
	private String testUserId;
	private String userId;

	public String getId() {
		return id;
	}

	public int getIsSoftDelete() {
		return isSoftDelete;
	}

	public int getResultCount() {
		return resultCount;
	}

	public String getResultImg() {
		return resultImg;
	}

	public int getShortestRelation() {
		return shortestRelation;
	}

	/**
	 * Exposes the result field under the name getTestResult; setTestResult stores the given list
	 * reference as it is.
	 */
	public List<List<RelationshipTestResult>> getTestResult() {
		return result;
	}

	public String getTestResultMsg() {
		return testResultMsg;
	}

	public String getTestUserId() {
		return testUserId;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isSend() {
		return isSend == 1;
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

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultImg(String imgUrl) {
		resultImg = imgUrl;
	}

	public void setShortestRelation(int shortestRelation) {
		this.shortestRelation = shortestRelation;
	}

	public void setTestResult(List<List<RelationshipTestResult>> result) {
		this.result = result;
	}

	public void setTestResultMsg(String msg) {
		testResultMsg = msg;
	}

	public void setTestUserId(String testUserId) {
		this.testUserId = testUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
