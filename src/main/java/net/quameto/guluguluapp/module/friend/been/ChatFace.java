/*
 * Fixed once built: the three values are set only by the full constructor and read back through
 * getters, and the no-argument constructor leaves all three null.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

/**
 * A face (animated sticker) sent in a chat message: the display name, the face key "package#face"
 * that the GIF cache and the face directory use, and the file it is loaded from.
 */
public class ChatFace implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String url;

	public ChatFace() {
	}

	public ChatFace(String name, String code, String url) {
		this.name = name;
		this.code = code;
		this.url = url;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
