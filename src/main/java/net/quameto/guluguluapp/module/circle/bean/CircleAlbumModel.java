/*
 * One album item, whose type marks it as image, video or audio, with an image package built on
 * demand from url.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;

public class CircleAlbumModel implements Serializable {
	public String id;
	/**文件 */
	public String url;
	ImagePackage urlPackage;

	public String playUrl;
	/** 是否选中，0未选中，1选中 */
	public int isSelected;
	/**0图片，1视频，2音频 */
	public int type;
	public String userId;

	/**
	 * ImagePackage.check is handed the cached package and url on every call, and its result
	 * replaces the cached package before being returned.
	 */
	public ImagePackage getUrlPackage() {
		urlPackage = ImagePackage.check(urlPackage, url);
		return urlPackage;
	}
}
