/*
 * Reply wrapper for the interest-tag query: data holds the top-level InterestItem list, and each
 * item may carry its own child tags.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 查看感兴趣的话题标签
 *
 */
public class InterestResponse extends Response {
	
	private ArrayList<InterestItem> data;

	public ArrayList<InterestItem> getData() {
		return data;
	}
	public void setData(ArrayList<InterestItem> data) {
		this.data = data;
	}

}
