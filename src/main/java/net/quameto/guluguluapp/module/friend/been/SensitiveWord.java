/*
 * Holds one content string with a long creation time; the content is read and written through
 * getData and setData rather than under its field name.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 敏感词
 * 
 */
public class SensitiveWord extends Response {
	private String content;
	private long createTime;

	public long getCreateTime() {
		return createTime;
	}

	public String getData() {
		return content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setData(String content) {
		this.content = content;
	}
}
