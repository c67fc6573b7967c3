/*
 * A Response holding four separate lists of HuodongCentralityBean plus a join type and a time
 * value, exposed through plain getters and setters with no logic between them. Every list field
 * starts null, so callers must check for null before iterating.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

public class CenterHuodongResponse extends Response{
	/**
	 * This is held as a String, unlike the long bigintTime in ViewMembersResponse, so it needs
	 * parsing before any arithmetic.
	 */
	private String bigintTime;
	private int jointype;
	private List<HuodongCentralityBean> list1;
	private List<HuodongCentralityBean> list2;
	private List<HuodongCentralityBean> list3;
	private List<HuodongCentralityBean> list4;
	
	public String getBigintTime() {
		return bigintTime;
	}

	public int getJointype() {
		return jointype;
	}
	
	public List<HuodongCentralityBean> getList1() {
		return list1;
	}

	public List<HuodongCentralityBean> getList2() {
		return list2;
	}

	public List<HuodongCentralityBean> getList3() {
		return list3;
	}

	public List<HuodongCentralityBean> getList4() {
		return list4;
	}

	public void setBigintTime(String bigintTime) {
		this.bigintTime = bigintTime;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	/**
	 * Stores the caller's list reference without copying, so later edits to that list show through
	 * getList1; the other list setters behave the same.
	 */
	public void setList1(List<HuodongCentralityBean> list1) {
		this.list1 = list1;
	}

	public void setList2(List<HuodongCentralityBean> list2) {
		this.list2 = list2;
	}

	public void setList3(List<HuodongCentralityBean> list3) {
		this.list3 = list3;
	}

	public void setList4(List<HuodongCentralityBean> list4) {
		this.list4 = list4;
	}

	
}
