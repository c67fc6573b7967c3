/*
 * A Response holding several lists of ViewMembersBean (members, organizers, friends, confirmed
 * friends, sign-up friends, concern lists and a general list) with counts kept beside them. It
 * only stores values: each setter replaces one field, each getter returns it unchanged, and no
 * count is derived from its list's size. Fields are package-private, so code in this package can
 * bypass the accessors.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.huodong.bean.ViewMembersBean;

public class ViewMembersResponse extends Response {
	/**
	 * Most int fields start at 0, but status, organizersCount, concernercount and signupcount have
	 * other starting values, so an instance that never had them set reports those values instead
	 * of 0.
	 */
	int currentUserJointype = 0;

	int canScore = 0;

	int status = 4;

	/**
	 * Every list field, including list further down, has no initializer and stays null until its
	 * setter runs, so the getters can return null.
	 */
	List<ViewMembersBean> members;

	int memberCount = 0;

	List<ViewMembersBean> organizers;

	/**
	 * This starts at 1, so getOrganizersCount reports 1 even when organizers is null.
	 */
	int organizersCount = 1;

	/**
	 * This is a long here, while CenterHuodongResponse keeps a field of the same name as a String.
	 */
	long bigintTime;

	List<ViewMembersBean> signUperFriendList;

	int signUperFriendCount = 0;

	List<ViewMembersBean> friendList;

	int friendCount = 0;

	List<ViewMembersBean> confirmedFriendList;

	int confirmedFriendCount = 0;

	List<ViewMembersBean> concerList;

	List<ViewMembersBean> concerFriendList;

	int concerFriendCount = 0;

	/**
	 * concerCount and concernercount are separate fields with their own accessors; setting one
	 * leaves the other unchanged, and concerCount starts at 0 while concernercount starts at -1.
	 */
	int concerCount = 0;
	int concernercount = -1;

	/**
	 * This starts at -1, like concernercount, so a reading of -1 means the setter was never called
	 * or was called with -1.
	 */
	int signupcount = -1;

	public int getConcernercount() {
		return concernercount;
	}

	public void setConcernercount(int concernercount) {
		this.concernercount = concernercount;
	}

	public int getSignupcount() {
		return signupcount;
	}

	public void setSignupcount(int signupcount) {
		this.signupcount = signupcount;
	}

	/**
	 * countType is a free-form String, and nothing checks what it holds.
	 */
	String countType;

	public long getBigintTime() {
		return bigintTime;
	}

	public int getCanScore() {
		return canScore;
	}

	public int getConcerCount() {
		return concerCount;
	}

	public int getConcerFriendCount() {
		return concerFriendCount;
	}

	public List<ViewMembersBean> getConcerFriendList() {
		return concerFriendList;
	}

	public List<ViewMembersBean> getConcerList() {
		return concerList;
	}

	public int getConfirmedFriendCount() {
		return confirmedFriendCount;
	}

	public List<ViewMembersBean> getConfirmedFriendList() {
		return confirmedFriendList;
	}

	public String getCountType() {
		return countType;
	}

	public int getCurrentUserJointype() {
		return currentUserJointype;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public List<ViewMembersBean> getFriendList() {
		return friendList;
	}

	List<ViewMembersBean> list;

	public List<ViewMembersBean> getList() {
		return list;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public List<ViewMembersBean> getMembers() {
		return members;
	}

	public List<ViewMembersBean> getOrganizers() {
		return organizers;
	}

	public int getOrganizersCount() {
		return organizersCount;
	}

	public int getSignUperFriendCount() {
		return signUperFriendCount;
	}

	public List<ViewMembersBean> getSignUperFriendList() {
		return signUperFriendList;
	}

	public int getStatus() {
		return status;
	}

	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}

	public void setCanScore(int canScore) {
		this.canScore = canScore;
	}

	public void setConcerCount(int concerCount) {
		this.concerCount = concerCount;
	}

	public void setConcerFriendCount(int concerFriendCount) {
		this.concerFriendCount = concerFriendCount;
	}

	public void setConcerFriendList(List<ViewMembersBean> concerFriendList) {
		this.concerFriendList = concerFriendList;
	}

	public void setConcerList(List<ViewMembersBean> concerList) {
		this.concerList = concerList;
	}

	public void setConfirmedFriendCount(int confirmedFriendCount) {
		this.confirmedFriendCount = confirmedFriendCount;
	}

	public void setConfirmedFriendList(List<ViewMembersBean> confirmedFriendList) {
		this.confirmedFriendList = confirmedFriendList;
	}

	public void setCountType(String countType) {
		this.countType = countType;
	}

	public void setCurrentUserJointype(int currentUserJointype) {
		this.currentUserJointype = currentUserJointype;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public void setFriendList(List<ViewMembersBean> friendList) {
		this.friendList = friendList;
	}

	public void setList(List<ViewMembersBean> list) {
		this.list = list;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * Like every list setter here, this stores the caller's reference, so later edits to that list
	 * show through getMembers.
	 */
	public void setMembers(List<ViewMembersBean> members) {
		this.members = members;
	}

	public void setOrganizers(List<ViewMembersBean> organizers) {
		this.organizers = organizers;
	}

	public void setOrganizersCount(int organizersCount) {
		this.organizersCount = organizersCount;
	}

	public void setSignUperFriendCount(int signUperFriendCount) {
		this.signUperFriendCount = signUperFriendCount;
	}

	public void setSignUperFriendList(List<ViewMembersBean> signUperFriendList) {
		this.signUperFriendList = signUperFriendList;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
