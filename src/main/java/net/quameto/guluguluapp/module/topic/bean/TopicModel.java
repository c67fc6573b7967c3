/*
 * Response subclass carrying a request tag plus the post and topic ids returned after posting.
 */
package net.quameto.guluguluapp.module.topic.bean;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 帖子model 
 */
public class TopicModel extends Response {
	// 请求标识
	public String requestCode;
	
	// 发帖成功后返回的数据
	public String postId;
	public String topicId;
}
