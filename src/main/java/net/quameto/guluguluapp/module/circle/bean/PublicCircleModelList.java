/*
 * Response wrapper for the public circle ranking: the circle list sits in data and the circleCount
 * field is separate; neither is derived from the other here.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 获得公共圈子排行
 */
public class PublicCircleModelList extends Response {
	private List<PublicCircleModel> data;

	/**
	 * 圈子数量
	 */
	public int circleCount;
	
	/**
	 * 获得数据集合
	 * @return 数据集合
	 */
	public List<PublicCircleModel> getData() {
		return data;
	}

	/**
	 * 设置数据集合
	 * @param data 数据集合
	 */
	public void setData(List<PublicCircleModel> data) {
		this.data = data;
	}
}
