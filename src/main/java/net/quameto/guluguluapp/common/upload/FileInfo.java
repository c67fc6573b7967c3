/*
 * Serializable description of one upload. It holds the local path, modification time and length
 * that identify the file, the image and thumbnail flags and sizes, and the server url and keys
 * that are filled in later. The id and the compressed-image path are computed on first use and
 * cached, so later changes to path, time, length or suffix do not alter them.
 */
package net.quameto.guluguluapp.common.upload;

import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.StorageUtils;

public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String IP_TYPE_LOCAL = "Local";
	private static final String IP_TYPE_NAT = "NAT";
	private static final String IP_TYPE_FORMAT = "192.168";
	public int blockCount;
	private String compressImagePath;
	public long length;
	public long time;
	public String path;
	public boolean isImage;
	public int width, height;
	public int thmWidth, thmHeight;
	private String suffix;
	public String url;
	public String fileId;
	public String fileKey;
	public boolean isOriginalUrl;
	public boolean isNeedThm;
	
	public FileInfo() {}
	
	public FileInfo(String path, long time, long length, boolean isImage, int thmWidth, int thmHeight) {
		this.path = path;
		this.time = time;
		this.length = length;
		this.isImage = isImage;
		this.thmWidth = thmWidth;
		this.thmHeight = thmHeight;
	}
	
	public static String getFileId(String path, long time, long length) {
		// The key joins path, time, length and getIpType(), so the same file gets different ids
		// for Local and NAT servers. If hashing throws, the unhashed string is returned.
		String uniqueKey = path + time + length + getIpType();
		try {
			uniqueKey = Md5Hex.md5Hex(uniqueKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uniqueKey;
	}
	
	public static String getCompressImagePath(String fileId, String suffix) {
		// The leading dot gives a hidden file name in the temporary compression directory, e.g.
		// "<dir>/.abc.jpg".
		return StorageUtils.getTempCompressDir() + "/." + fileId + "." + suffix;
	}
	
	public String getBigSize() {
		// Returns null unless both sides are non-zero; for example, 800 and 600 give "800x600".
		if (width == 0 || height == 0) {
			return null;
		}
		return "" + width + "x" + height;
	}
	
	public String getSmallSize() {
		if (thmWidth == 0 || thmHeight == 0) {
			return null;
		}
		return "" + thmWidth + "x" + thmHeight;
	}
	
	public String getFileId() {
		if (fileId == null) {
			fileId = getFileId(path, time, length);
		}
		return fileId;
	}
	
	public String getCompressImagePath() {
		if (compressImagePath == null) {
			compressImagePath = getCompressImagePath(getFileId(), getSuffix());
		}
		return compressImagePath;
	}
	
	public String getSuffix() {
		// An empty suffix falls back to jpg for images or thumbnail uploads and to amr otherwise,
		// and that default is then stored.
		if (TextUtils.isEmpty(suffix)) {
			if (isImage || isNeedThm) {
				suffix = "jpg";
			} else {
				suffix = "amr";
			}
		}
		return suffix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public static String getIpType() {
		// Returns Local when no server url is set or when it contains IP_TYPE_FORMAT, and NAT
		// otherwise.
		if (TextUtils.isEmpty(ApiConfig.serverUrl) || ApiConfig.serverUrl.contains(IP_TYPE_FORMAT)) {
			return IP_TYPE_LOCAL;
		}
		return IP_TYPE_NAT;
	}
}
