/*
 * Response holding the managed circles in manageCircleList, exposed through getData and setData,
 * plus an isShowTips integer flag with its own accessors.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MyManageCirclesModelList extends Response {

	private List<MyManageCirclesModel> manageCircleList;

	private int isShowTips;

	public List<MyManageCirclesModel> getData() {
		return manageCircleList;
	}

	public void setData(List<MyManageCirclesModel> data) {
		this.manageCircleList = data;
	}

	public int getIsShowTips() {
		return isShowTips;
	}

	public void setIsShowTips(int isShowTips) {
		this.isShowTips = isShowTips;
	}

}
