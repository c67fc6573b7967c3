/*
 * Holds one image picked for sending: its path, an optional bitmap and a delete flag, as plain
 * fields with getters and setters.
 */
package net.quameto.guluguluapp.common.send;

import android.graphics.Bitmap;

public class SendImageBean {
	
	String path;
	Bitmap bitmap;
	boolean isdelete;
	public SendImageBean() {
		super();
	}
	
	public SendImageBean(String path) {
		super();
		this.path=path;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getPath() {
		return path;
	}
	public boolean isIsdelete() {
		return isdelete;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}
	public void setPath(String path) {
		this.path = path;
	}

}
