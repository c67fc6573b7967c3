/*
 * Has getters only, so its values are set without going through this class's code; until then
 * count reads 0 and the strings null.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

/**
 * One impression label: its id, name and icon, and how many people gave it.
 */
public class ImpressionItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String iconUrl;
	private int count;

	public int getCount() {
		return count;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
