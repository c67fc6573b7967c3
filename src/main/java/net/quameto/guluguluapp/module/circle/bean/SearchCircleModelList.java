/*
 * Response wrapper whose data field holds the circles found by a search; getData returns null
 * until setData stores a list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 搜索圈子列表数据接口。
 */
public class SearchCircleModelList extends Response  {
	private List<SearchCircleModel> data;

	/**
	 * 获得圈子集合
	 * @return 圈子模型集合
	 */
	public List<SearchCircleModel> getData() {
		return data;
	}

	/**
	 * 设置圈子集合
	 * @param data 圈子集合
	 */
	public void setData(List<SearchCircleModel> data) {
		this.data = data;
	}
}
