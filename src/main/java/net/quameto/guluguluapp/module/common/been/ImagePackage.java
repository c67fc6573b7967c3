/*
 * Serializable holder for an image given either as one string or as several URLs, with an index
 * that picks the current one. A single string is split on ContentTextUtils.URL_SEPARATOR the first
 * time getUrlArray is called. However the array is made, its first two entries are ordered so that
 * a larger one does not come first.
 */
package net.quameto.guluguluapp.module.common.been;

import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.module.topic.bean.MyImageSize;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class ImagePackage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String[] urlArray;
	private int currentUrlIndex = 0;

	public ImagePackage(String url) {
		this.url = url;
	}

	public ImagePackage(String... urlArray) {
		this.urlArray = urlArray;
		sortUrlArray();
	}

	/**
	 * Returns null for an empty url, reuses existing when its url is equal, and otherwise builds a
	 * new package.
	 */
	public static ImagePackage check(ImagePackage existing, String url) {
		ImagePackage imagePackage;
		if (TextUtils.isEmpty(url))
			imagePackage = null;
		else if (existing != null && url.equals(existing.getUrl()))
			imagePackage = existing;
		else
			imagePackage = new ImagePackage(url);
		return imagePackage;
	}

	/**
	 * Compares only the first two entries, and swaps them only when both sizes can be read from
	 * their URLs and the first is larger.
	 */
	private void sortUrlArray() {
		if (urlArray != null && urlArray.length > 1) {
			String url0 = urlArray[0];
			String url1 = urlArray[1];
			MyImageSize imageSize0 = ContentTextUtils.getImageSize(url0);
			MyImageSize imageSize1 = ContentTextUtils.getImageSize(url1);
			if (imageSize1 != null && imageSize0 != null
					&& imageSize0.isLarger(imageSize1)) {
				urlArray[0] = url1;
				urlArray[1] = url0;
			}
		}
	}

	public String getCurrentUrl() {
		String url = null;
		String[] urlArray = getUrlArray();
		// A missing array, or an index outside it, yields null instead of throwing.
		if (urlArray != null && getCurrentUrlIndex() >= 0
				&& urlArray.length - 1 >= getCurrentUrlIndex())
			url = urlArray[getCurrentUrlIndex()];
		return url;
	}

	public int getCurrentUrlIndex() {
		return currentUrlIndex;
	}

	public String getUrl() {
		return url;
	}

	public String[] getUrlArray() {
		// The split happens once. After that urlArray stays set, so a later setUrl leaves the
		// array unchanged.
		if (!TextUtils.isEmpty(url) && urlArray == null) {
			urlArray = url.split(ContentTextUtils.URL_SEPARATOR);
			sortUrlArray();
		}
		return urlArray;
	}

	public void setCurrentUrlIndex(int currentUrlIndex) {
		this.currentUrlIndex = currentUrlIndex;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
