/*
 * Image width and height together with the source size captured at construction.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class MyImageSize implements Serializable {
	
	private static final long serialVersionUID = -4081815702002015316L;
	
	public float width, height, srcWidth, srcHeight;
	public MyImageSize() {
		super();
	}
	public MyImageSize(float width, float height) {
		super();
		this.width = width;
		this.height = height;
		srcWidth = width;
		srcHeight = height;
	}
	/**
	 * Compares the source height, not the current height, with the container height.
	 */
	public boolean isClip(float containerHeight) {
		return srcHeight > containerHeight;
	}
	public boolean isLarger(MyImageSize target) {
		// A null target always counts as smaller. Otherwise, exceeding the target in either
		// dimension is enough.
		return target == null ? true : width > target.width || height > target.height;
	}
}
