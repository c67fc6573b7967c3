/*
 * Holds display fields for a recommended topic.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;

/**
 * 阳光推荐json信息解析
 *
 */
public class TipTopicModel implements Serializable {
	public int top;
	/**是否小v*/
	public int isMe;
	public String id;
	public int isDigest;
	/**图片类型1-图片和文字（默认），2-图片类型*/
	public int picType = 1;
	public String txtContent;
	/**原头像为useName*/
	public String creator;
	/**被圈次数*/
	public int rankCount;
	/**头像地址*/
	public String imgUrl;
	/**头像地址包装类*/
	private ImagePackage urlPackage;
	/**昵称*/
	public String nickname;
	
	public ImagePackage getImageUrlPackage(){
		// Each call passes the cached package and the current imgUrl to ImagePackage.check and
		// keeps whatever it returns.
		urlPackage = ImagePackage.check(urlPackage, imgUrl);
		return urlPackage;
	}
}
