/*
 * Serializable model of one network video: play address, thumbnail address, title, source and
 * duration text, plus a creation time and a count that have no accessors. The public fields and
 * the matching getters and setters reach the same data. The thumbnail's ImagePackage is not set
 * directly; it is derived from thumbpicurl on demand.
 */
package net.quameto.guluguluapp.module.video;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;

public class NetworkVideoItemModel implements Serializable{

	private static final long serialVersionUID = 365507465074164040L;
	public String playurl; // 视频地址 
	public String thumbpicurl;// 缩略图
	public String title; // 标题
	public String videoSource; // 视频来源
	public String peroid;// 视频时长
	public long createtime;
	public long paycount;
	/**
	 * Not filled by either constructor; getThumbpicPackage fills it lazily.
	 */
	private ImagePackage thumbpicPackage;//缩略图
	
	
	public String getPeroid() {
		return peroid;
	}
	public String getPlayurl() {
		return playurl;
	}
	public ImagePackage getThumbpicPackage() {
		// ImagePackage.check receives the cached package and the current thumbnail address, and
		// its result replaces the cache, so this getter also writes state.
		thumbpicPackage = ImagePackage.check(thumbpicPackage, thumbpicurl);
		return thumbpicPackage;
	}
	public String getThumbpicurl() {
		return thumbpicurl;
	}
	public String getTitle() {
		return title;
	}
	public String getVideoSource() {
		return videoSource;
	}
	public void setPeroid(String peroid) {
		this.peroid = peroid;
	}
	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}
	public void setThumbpicurl(String thumbpicurl) {
		this.thumbpicurl = thumbpicurl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVideoSource(String videoSource) {
		this.videoSource = videoSource;
	}
	
	public NetworkVideoItemModel(String title, String playurl, String thumbpicurl, String videoSource, String peroid){
		this.title = title;
		this.playurl = playurl;
		this.thumbpicurl = thumbpicurl;
		this.videoSource = videoSource;
		this.peroid = peroid;
	}
	public NetworkVideoItemModel(){
		
	}
	
}
