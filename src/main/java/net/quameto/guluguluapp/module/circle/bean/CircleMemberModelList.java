/*
 * Response with three member lists (others, friends, followed) plus their counts; getData and
 * setData read and write listOther, the others list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMemberModelList extends Response {

	/**
	 * Each list is kept by reference and is null until its setter assigns it.
	 */
	private List<CircleMemberModel> listOther, friendList, concerList;
	public int concerCount, friendCount;
	public String countType;
	public long bigintTime;

	public List<CircleMemberModel> getData() {
		return listOther;
	}

	public void setData(List<CircleMemberModel> listOther) {
		this.listOther = listOther;
	}

	public List<CircleMemberModel> getFriendList() {
		return friendList;
	}

	public void setFriendList(List<CircleMemberModel> friendList) {
		this.friendList = friendList;
	}

	public List<CircleMemberModel> getConcerList() {
		return concerList;
	}

	public void setConcerList(List<CircleMemberModel> concerList) {
		this.concerList = concerList;
	}

	/** 该圈的关注数量 */
	public int concernCount;

}
