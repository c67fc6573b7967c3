/*
 * Response wrapper whose data field holds the user report records; getData returns null until
 * setData stores a list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 用户举报列表数据接口
 */
public class UserTipModelList extends Response {
	
	private List<UserTipModel> data;

	/**
	 * 获得用户举报数据集
	 * @return 用户举报数据
	 */
	public List<UserTipModel> getData() {
		return data;
	}

	/**
	 * 设置用户举报数据集
	 * @param data 数据集
	 */
	public void setData(List<UserTipModel> data) {
		this.data = data;
	}
}
