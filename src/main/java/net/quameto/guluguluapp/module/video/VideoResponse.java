/*
 * Response wrapping a list of YoYoVideo items; the list stays null until setData is called.
 */
package net.quameto.guluguluapp.module.video;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class VideoResponse extends Response{
	private List<YoYoVideo> data;

	public List<YoYoVideo> getData() {
		return data;
	}

	public void setData(List<YoYoVideo> data) {
		this.data = data;
	}

	
	
}
