/*
 * Wraps the join applications for one activity in a protocol Response: the activity id, an int
 * status and a list of applicant items.
 */
package net.quameto.guluguluapp.module.huodong.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class HuodongJoininApplyBean extends Response {
	private String activityId;
	private int status;
	/**
	 * Public as well as exposed through getList and setList, so code may replace the list
	 * directly; it is null until one of these assigns it.
	 */
	public List<HuodongJoininApplyItem> list;
	public String getActivityId() {
		return activityId;
	}
	public List<HuodongJoininApplyItem> getList() {
		return list;
	}
	public int getStatus() {
		return status;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public void setList(List<HuodongJoininApplyItem> list) {
		this.list = list;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
