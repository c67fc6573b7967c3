/*
 * Plain serializable holder for a label's id, name and icon url.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

/**
 * A circle label: id, name and icon. Held in a circle's labelList and in the label ranking reply.
 */
public class GuluLabelItem implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored or passed instances read back after a rebuild, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String iconUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
