/*
 * Serializable short-video message body holding a play url, a thumbnail and a duration, all as
 * strings.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;

/**
 * 
 * 短视频聊天消息体
 */
public class ChatVideo  implements Serializable{

	private static final long serialVersionUID = -5236720742414874652L;
	
	/**
	 * Copies playurl, thumbpicurl and peroid from the video model; a null model throws
	 * NullPointerException.
	 */
	public ChatVideo(NetworkVideoItemModel videoItem) {
		this.url=videoItem.playurl;
		this.thm=videoItem.thumbpicurl;
		this.dur=videoItem.peroid;
	}
	
	public ChatVideo() {
	}

	/**
	 * 视频url
	 */
	public String url;

	/**
	 * 视频缩略图ID
	 */
	public String thm;

	/**
	 * 视频长度（秒）
	 */
	public String dur;

}
