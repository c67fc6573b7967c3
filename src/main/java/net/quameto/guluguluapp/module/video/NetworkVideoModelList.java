/*
 * Paged video list response: the items for one page, plus paging counters and a category list, all
 * as public fields on top of Response.
 */
package net.quameto.guluguluapp.module.video;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.image.model.NetworkImageCategoryModel;

/**
 * 视频列表response
 *
 */
public class NetworkVideoModelList extends Response{
	
	public int pageNo = 1;  // 页码
	public int index = 0; // 新请求数据的下标
	public List<NetworkVideoItemModel> items;// 数据列表
	public int pageNumber = 1;// 总页数
	public List<NetworkImageCategoryModel> category;// 分类
}
