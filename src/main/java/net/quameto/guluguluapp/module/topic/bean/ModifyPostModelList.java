/*
 * Response wrapper whose data field carries a list of TopicPost entries.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ModifyPostModelList extends Response {
	private List<TopicPost> data;

	public List<TopicPost> getData() {
		return data;
	}

	public void setData(List<TopicPost> data) {
		this.data = data;
	}
}
