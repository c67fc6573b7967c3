/*
 * Wraps the list of SysBackgroundItem entries; setData stores the given list reference, and data
 * is null until it is set.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 获取系统背景图
 */
public class SysBackgroundResponse extends Response {
	private List<SysBackgroundItem> data;

	public List<SysBackgroundItem> getData() {
		return data;
	}

	public void setData(List<SysBackgroundItem> data) {
		this.data = data;
	}
}
