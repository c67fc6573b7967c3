/*
 * A Response pairing one HuodongNoticeBean with a list of TopicPost entries; both start null, and
 * the setters store the given references without copying.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.huodong.bean.HuodongNoticeBean;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

public class HuodongNoticePostRespone extends Response {
	private HuodongNoticeBean notice;
	/**
	 * This stays null until setPostList is called, rather than starting as an empty list.
	 */
	private List<TopicPost> postList;

	public HuodongNoticeBean getNotice() {
		return notice;
	}

	public List<TopicPost> getPostList() {
		return postList;
	}

	public void setNotice(HuodongNoticeBean notice) {
		this.notice = notice;
	}

	public void setPostList(List<TopicPost> postList) {
		this.postList = postList;
	}

}
