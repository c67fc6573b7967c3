/*
 * Serializable bean with one path string. The fixed serialVersionUID keeps saved instances
 * readable while the fields stay compatible.
 */
package net.quameto.guluguluapp.common.send.sendsystem.bean;

import java.io.Serializable;

/**
 * One image of a draft post, kept by its path (local file or uploaded url with its size suffix).
 */
public class saveImg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
