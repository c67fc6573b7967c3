/*
 * Describes one downloaded face: its display name, data and config names, icon bitmap, folder name
 * and index. It also builds, lazily, a path joining the folder and config name.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.graphics.Bitmap;

import net.quameto.guluguluapp.util.ContentTextUtils;

public class FaceInfo {

	private String name;
	private String dataName;

	private String configName;
	private Bitmap icon;

	private String fullPath;
	private String dirName;
	private int index;

	public String getName() {
		return name;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setDirName(String dirName) {
		this.dirName = dirName;
	}

	public Bitmap getIcon() {
		return icon;
	}

	private static String START_MARK = "_";
	private static String END_MARK = "]";

	public void setName(String name) {
		if (name != null && name.contains(START_MARK) && name.contains(END_MARK)) {
			// Keeps the text between the first underscore and the first ']': "[face_smile]"
			// becomes "smile". A name lacking either mark, or null, is stored as given.
			this.name = name.substring(name.indexOf(START_MARK) + 1, name.indexOf(END_MARK));
		} else {
			this.name = name;
		}
	}

	public String getDataName() {
		return dataName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getFullPath() {
		// Built on the first call and cached, so a dirName or configName set later does not change
		// it.
		if (fullPath == null) {
			this.fullPath = this.dirName + ContentTextUtils.HASH + configName;
		}
		return this.fullPath;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
}
