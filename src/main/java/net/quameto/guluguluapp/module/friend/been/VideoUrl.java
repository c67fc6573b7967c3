/*
 * Serializable holder for a video's thumbnail picture URL, title and user name, with plain getters
 * and setters.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class VideoUrl implements Serializable{
	/**
	 * A fixed serialVersionUID keeps the class's serialized form identifiable across builds as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1008437855072973874L;
	private String thumbpicurl;
	private String title;
	private String username;

	public String getThumbpicurl() {
		return thumbpicurl;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public void setThumbpicurl(String thumbpicurl) {
		this.thumbpicurl = thumbpicurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
