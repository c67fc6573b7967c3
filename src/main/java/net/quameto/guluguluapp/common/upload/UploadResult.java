/*
 * Outcome passed to UploadCallback; url starts empty and the usable flag starts false.
 */
package net.quameto.guluguluapp.common.upload;

import android.text.TextUtils;

public class UploadResult {
	private String url;
	private boolean urlUsable = false;
	
	public UploadResult() {
		url = "";
	}
	
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	public void setUrlUsable(boolean isURLUsable) {
		this.urlUsable = isURLUsable;
	}
	
	/**
	 * Reports usable only when flagged and the url is non-empty; an empty url also clears the flag
	 * for later calls.
	 */
	public boolean isUrlUsable() {
		if (this.urlUsable) {
			this.urlUsable = !TextUtils.isEmpty(url);
		}
		return urlUsable;
	}
}
