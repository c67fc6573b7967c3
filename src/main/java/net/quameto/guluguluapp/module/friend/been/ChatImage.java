/*
 * Serializable holder for an image's url and thm strings plus a public location-image flag. The
 * constructors build an empty image, one with both strings, or one with only the flag. The flag
 * has a setter but is read through its public field.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class ChatImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String thm;
	public boolean _isLocationImage;

	public ChatImage() {
	}

	public ChatImage(String url, String thm) {
		super();
		this.url = url;
		this.thm = thm;
	}

	public ChatImage(boolean isLocationImage) {
		this._isLocationImage = isLocationImage;
	}

	public String getThm() {
		return thm;
	}

	public String getUrl() {
		return url;
	}

	public void setLocationImage(boolean isLocationImage) {
		this._isLocationImage = isLocationImage;
	}

	public void setThm(String thm) {
		this.thm = thm;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
