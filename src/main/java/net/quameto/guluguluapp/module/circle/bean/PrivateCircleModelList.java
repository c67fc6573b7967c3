/*
 * Response wrapper carrying the user's circle list in data, which stays null until setData stores
 * a list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 *
 * 获得用户的圈子列表
 */
public class PrivateCircleModelList extends Response {
	private List<PrivateCircleModel> data;

	/**
	 * 获得用户圈子列表集合
	 * @return 圈子列表集合
	 */
	public List<PrivateCircleModel> getData() {
		return data;
	}

	/**
	 * 设置圈子列表集合
	 * @param data 圈子列表集合
	 */
	public void setData(List<PrivateCircleModel> data) {
		this.data = data;
	}
}
