/*
 * Response subclass whose data list carries UserJoinedTopicModel records, stored and returned by
 * reference.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 用于与服务器之间交互
 *
 */
public class UserJoinedTopicModelList extends Response {

	private List<UserJoinedTopicModel> data;

	public List<UserJoinedTopicModel> getData() {
		return data;
	}

	public void setData(List<UserJoinedTopicModel> data) {
		this.data = data;
	}
	
}
