/*
 * Serializable holder of an image resource id and a play type, both set through the constructor or
 * the public fields.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class FaceRainPlayInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int resId;   //图片资源
	
	public int type;   //1 为表情，2为动画
	
	public FaceRainPlayInfo(int resId, int type) {
		super();
		this.resId = resId;
		this.type = type;
	}

}
