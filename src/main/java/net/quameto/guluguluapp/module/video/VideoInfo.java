/*
 * Serializable description of one video. Every public field starts at zero or an empty string,
 * while mimeType starts null and is package-private.
 */
package net.quameto.guluguluapp.module.video;

import java.io.Serializable;

public class VideoInfo implements Serializable {


	private static final long serialVersionUID = 2504846147443665022L;
	public int id = 0;
	public long duration = 0;
	public String title = "";
	public String thumbnailPath = "";
	public String videoPath = "";
	String mimeType; // 资源mime type
}
