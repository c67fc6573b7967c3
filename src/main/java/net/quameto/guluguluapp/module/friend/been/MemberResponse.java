/*
 * Response pairing a list of UserItem entries with two counts, one for concerns and one for fans.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * The two counts are separate ints and are never derived from the list, so they need not match its
 * size.
 */
public class MemberResponse extends Response{
	/*
	 * 关注数
	 */
	private int concernsCount;
	/*
	 * 粉丝数
	 */
	private int fansCount;
	/*
	 * 列表
	 */
	private ArrayList<UserItem> list;
	
	public int getConcernsCount() {
		return concernsCount;
	}
	public int getFansCount() {
		return fansCount;
	}
	public ArrayList<UserItem> getList() {
		return list;
	}
	public void setConcernsCount(int concernsCount) {
		this.concernsCount = concernsCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public void setList(ArrayList<UserItem> list) {
		this.list = list;
	}
}
