/*
 * Serializable video attachment holding duration, source, description, play url and thumbnail
 * strings. One constructor copies these from a NetworkVideoItemModel.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;

public class Video implements Serializable {

	private static final long serialVersionUID = -5236720742414874652L;

	public String dur;
	public String src;
	public String desc;
	public String url;
	public String thm;
	
	private ImagePackage thmUrlPackage;
	
	public Video() {
		
	}
	
	public Video(NetworkVideoItemModel model) {
		this.url = model.playurl;
		this.thm = model.thumbpicurl;
		this.desc = model.title;
		this.src = model.videoSource;
		this.dur = model.peroid;
	}
	
	public ImagePackage getThmUrlPackage() {
		// Passes the cached package and the current thm to ImagePackage.check on every call, and
		// caches whatever it returns.
		thmUrlPackage = ImagePackage.check(thmUrlPackage, thm);
		return thmUrlPackage;
	}
}
