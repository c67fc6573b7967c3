/*
 * Response subclass whose data list holds a page of TopicComment objects, stored and returned by
 * reference.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 社区帖子评论
 */
public class TopicCommentResponse extends Response {
	
	private List<TopicComment> data;

	public List<TopicComment> getData() {
		return data;
	}

	public void setData(List<TopicComment> data) {
		this.data = data;
	}
	
}
