/*
 * Image reference that holds a remote URL, a thumbnail URL and their sizes. Getters fall back
 * between url and thm when either is empty. The two-argument constructor derives localPath from
 * whichever of the two is empty or a local path.
 */
package net.quameto.guluguluapp.module.topic.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import net.quameto.guluguluapp.module.common.been.ImagePackage;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class Image implements Serializable {

	private static final long serialVersionUID = 8203942229279403809L;
	public String uid;
	public String allUrls;
	public String url;
	public String thm;
	public String sizeStr;
	public String samllSizeStr;
	public int thumbWidth;
	public int thumbHeight;
	public int originWidth;
	public int originHeight;
	public ImagePackage localImagePackage;
	public ImagePackage imagePackage;

	private StringBuilder builder;

	/** 本地路径 */
	public String localPath;

	/** 文件修改时间，用来控制重名时比对 */
	public long dataModified;

	public Image(String url) {
		super();
		this.url = url;
	}

	public Image(String url, String thm) {
		super();
		this.url = url;
		this.thm = thm;
		// url is checked before thm. localPath stays null when neither is empty or local, and
		// becomes "" when the chosen one is empty.
		if (ContentTextUtils.isEmptyOrLocalPath(url)) {
			if (TextUtils.isEmpty(url)) {
				localPath = "";
			} else {
				localPath = url;
			}
		} else if (ContentTextUtils.isEmptyOrLocalPath(this.thm)) {
			if (TextUtils.isEmpty(this.thm)) {
				localPath = "";
			} else {
				localPath = this.thm;
			}
		}
	}

	public Image(String url, String thm, long dataModified) {
		this(url, thm);
		this.dataModified = dataModified;
	}

	public String getAllUrl() {
		// The builder is reused between calls, which is why it is cleared first. Each call returns
		// a new String of the form url#thm.
		if (builder == null) {
			builder = new StringBuilder();
		} else {
			builder.delete(0, builder.length());
		}
		builder.append(url).append("#").append(thm);
		return builder.toString();
	}

	public String getOriginUrlWidthSize() {
		if (TextUtils.isEmpty(url)) {
			return "";
		} else if (url.contains("_size")) {
			return url;
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(this.url).append("_size").append(originWidth).append("x").append(originHeight);
			return builder.toString();
		}
	}

	public String getThm() {
		if (TextUtils.isEmpty(thm)) {
			if (!TextUtils.isEmpty(url)) {
				return url;
			} else {
				return "";
			}
		} else {
			return this.thm;
		}
	}

	public String getThumUrlWidthSize() {
		if (TextUtils.isEmpty(thm)) {
			// Works like getOriginUrlWidthSize but uses thm with thumbWidth and thumbHeight, and
			// returns "" when thm is empty.
			return "";
		} else if (thm.contains("_size")) {
			return thm;
		} else {
			StringBuilder builder = new StringBuilder();
			builder.append(this.thm).append("_size").append(thumbWidth).append("x").append(thumbHeight);
			return builder.toString();
		}
	}

	public String getUnUpLoadedPath() {
		// A path that starts with the file separator counts as local and not yet uploaded. url is
		// checked before thm, and null is returned when neither qualifies.
		if (!TextUtils.isEmpty(url) && url.startsWith(File.separator)) {
			return url;
		} else if (!TextUtils.isEmpty(thm) && thm.startsWith(File.separator)) {
			return thm;
		}
		return null;
	}

	public String getUrl() {
		if (TextUtils.isEmpty(url)) {
			if (!TextUtils.isEmpty(thm)) {
				return thm;
			} else {
				return "";
			}
		} else {
			return this.url;
		}

	}
}
